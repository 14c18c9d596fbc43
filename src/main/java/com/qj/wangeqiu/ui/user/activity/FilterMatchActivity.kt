/*
 * Shows match tags in a four-column grid and lets the user select and submit them. Tags load from
 * the server and are preselected from the top-level mMatchFilterIds, or all are selected when it
 * is empty. Every selection change goes through notifyButton, which keeps the count label and
 * submit button in step. Submitting joins the selected shortNameZh values with commas, stores them
 * in mMatchFilterIds, posts a MatchIdsFitler event and closes the screen.
 */
package com.qj.wangeqiu.ui.user.activity

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.GridItemDecorationColumns
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.MatchIdsFitler
import com.qj.wangeqiu.model.news.PlayTagBean
import com.qj.wangeqiu.ui.user.adapter.MatchFilterAdapter
import kotlinx.android.synthetic.main.act_matchfilter.*

var mMatchFilterIds: String? = ""

class FilterMatchActivity : CommonBaseActivity() {


    /**
     * 赛事标签列表数据
     */
    val mTabLists: ArrayList<PlayTagBean.ResultItem> by lazy { arrayListOf<PlayTagBean.ResultItem>() }


    override fun initView() {
        fitScreen()
        setTitle("赛事筛选")
        tv_all_select.click {
            mAdapter.data.forEach {
                it.isSelect = true
            }
            notifyButton()
        }
        tv_noselect.click {
            mAdapter.data.forEach {
                it.isSelect = false
            }
            notifyButton()
        }
        ll_submit.click {
            // isEnableClick is false only after notifyButton has counted zero selected items.
            if (isEnableClick) {
                // For selected items A and C this builds "A,C". Checking for an empty string keeps
                // a leading comma out.
                var ids = ""
                mAdapter.data.forEach { it ->
                    if (ids.isEmpty()) {
                        if (it.isSelect) {
                            ids = it.shortNameZh
                        }
                    } else {
                        if (it.isSelect) {
                            ids += ("," + it.shortNameZh)
                        }
                    }
                }
                // Stored at top level so the next opening of this screen can restore the selection
                // in getServerData.
                mMatchFilterIds = ids
                EventBusUtil.post(MatchIdsFitler(ids))
                finish()
            }
        }
    }

    override fun initData() {
        rv_list.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 4)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(GridItemDecorationColumns(20, 4))
        // The adapter shares the mTabLists instance, so the later addAll shows up once
        // notifyButton refreshes the grid.
        mAdapter.setNewData(mTabLists)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.data.get(position).isSelect = !mAdapter.data.get(position).isSelect
            notifyButton()
        }
        getServerData()
    }

    /**
     * Redraws the grid, counts the selected items, updates the label, and greys out and disables
     * submit when the count is zero.
     */
    private fun notifyButton() {
        mAdapter.notifyDataSetChanged()
        var count = 0
        mAdapter.data.forEach {
            if (it.isSelect) {
                count++
            }
        }
        tv_select_number.text = "已选择${count}场赛事"
        if (count == 0) {
            isEnableClick = false
            ll_submit.setBackgroundResource(R.color.CCCCCC)
        } else {
            ll_submit.setBackgroundResource(R.color.themecolor)
            isEnableClick = true
        }
    }

    /**
     * 是否可以点击提交
     */
    var isEnableClick = true


    //赛事筛选适配器
    val mAdapter by lazy { MatchFilterAdapter() }

    /**
     * 请求比赛信息
     */
    private fun getServerData() {

        ApiManager.getPlayTag { code, errmsg, result ->
            if (code == 200) {
                if (result != null && result.result != null && result.result!!.isNotEmpty()) {
                    mTabLists.addAll(result.result!!)
                    // Otherwise only tags whose shortNameZh exactly matches one comma-separated
                    // entry are selected.
                    if (mMatchFilterIds.isNullOrEmpty()) {
                        mTabLists.forEach {
                            it.isSelect = true
                        }
                    } else {
                        val ids = mMatchFilterIds?.split(",")
                        mTabLists.forEach {
                            if (ids?.contains(it.shortNameZh)!!) {
                                it.isSelect = true
                            }
                        }
                    }
                }
            }
            // This runs on every response, so a failed request leaves the count at 0 and submit
            // disabled.
            notifyButton()
        }
    }


    override fun layoutId(): Int = R.layout.act_matchfilter

}
