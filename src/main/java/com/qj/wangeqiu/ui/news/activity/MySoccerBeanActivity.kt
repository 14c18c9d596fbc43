/*
 * Shows the user's soccer bean balance and a paged list of bean records loaded through ApiManager.
 * initView sets up the list and the refresh and load-more listeners, which set mPage and then call
 * getServerData. initData installs the empty view first and then loads page one. The response
 * callback closes the refresh or load-more by page, replaces or appends rows, and stops paging
 * once the adapter holds at least the total count.
 */
package com.qj.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.user.MySoccerBean
import com.qj.wangeqiu.ui.main.activity.SoccerBeanExplainActivity
import com.qj.wangeqiu.ui.main.adapter.MoneyListAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_mywallet.*
import org.jetbrains.anko.startActivity

class MySoccerBeanActivity : CommonBaseActivity() {
    private lateinit var qsEmptyView: QsEmptyView
    override fun layoutId(): Int {
        return R.layout.act_mywallet
    }
    /**
     * Page sent to the server; page 1 means the callback replaces the list rather than appending
     * to it.
     */
    var mPage = 1
    val mAdapter by lazy { MoneyListAdapter() }

    override fun initView() {
        fullScreen()
        iv_back.click{
            onBackPressed()
        }
        rv_list.layoutManager  =  LinearLayoutManager(mActivity)
        rv_list.setHasFixedSize(true)
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))
        rv_list.adapter =mAdapter
        refresh_layout.setOnRefreshListener {
            // Clears the no-more-data flag that the callback may have set, so load-more works
            // again after a refresh.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()

        }
        tv_soccer_bean.text = UserManager.getBean()
        iv_right.click { startActivity<SoccerBeanExplainActivity>() }
    }

    override fun initData() {
       addEmptyView()
       getServerData()
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("您还没有球豆记录")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Starts as loading; the callback later switches it to EMPTY, shown only while the list
        // has no rows, or to ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getServerData(){
        ApiManager.getMySoccerBeanLists(mPage ) { code: Int, msg: String, bean: MySoccerBean? ->
            try {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }

                if (code == 200 && bean != null) { // 成功
                    if (mPage == 1) {

                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        mAdapter.setNewData(bean.result.data)
                    } else {
                        mAdapter.addData(bean.result.data?: arrayListOf())

                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)

                }
                // Total falls back to 0 when bean is null, so a failed call also ends load-more;
                // for example, 20 rows with a total of 20 stops paging.
                if (mAdapter.data.size >= (bean?.result?.total ?: 0) ) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            }catch (e:Exception){
                qsEmptyView.showState(QsEmptyView.ERROR)

            }

        }
    }
}
