/*
 * Searches matches by the text in et_search and shows them in a paged list; tapping a row posts a
 * MatchSelectEvent carrying that item and closes the screen. The search button and pull-to-refresh
 * both go through the refresh listener, which resets mPage to 1. Load-more increments mPage first.
 * getServerData then reads mPage to pick the finish call and to choose between replacing and
 * appending rows.
 */
package com.qj.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.MatchSelectEvent
import com.qj.wangeqiu.ui.news.adapter.SelectMatchListAdapter
import kotlinx.android.synthetic.main.act_selectplay.*

class SelectMatchActivity : CommonBaseActivity() {
    // One-based page number, read by the response callback when the answer arrives, so it must not
    // change between a request and its response.
    var mPage: Int = 1
    override fun initView() {
        fitScreen()
        tv_search.click {
            // Ignores rapid repeat taps so that one search does not start several refreshes.
            if (ClickUtils.isDoubleClick()) {
                return@click
            }
            // Runs the refresh listener from initData, which resets the page and queries with
            // whatever is currently typed.
            refresh_layout.autoRefresh()
        }
        setTitle("选择比赛")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this@SelectMatchActivity,
                1,
                3,
                true,
                color(R.color.dividerClolor)
            )
        )
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val dataItem = mAdapter.data[position]

            // The selection goes out over the event bus instead of as an activity result, so a
            // subscriber must be registered to receive it.
            EventBusUtil.post(MatchSelectEvent(dataItem))
            finish()
        }
    }

    override fun initData() {
        //刷新
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()

        }
        //加载更多
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        // The first load uses page 1 and the current search text, which is usually empty.
        getServerData()
    }

    /**
     * 获取数据
     */
    private fun getServerData() {
        ApiManager.searchMatch(et_search.content(), mPage) { code, message, bean ->
            if (mPage == 1) {
                refresh_layout.finishRefresh()
            } else {
                refresh_layout.finishLoadMore()
            }
            if (code == 200) {
                if (bean != null) {
                    if (mPage == 1) {
                        mAdapter.setNewData(bean.result.data)
                    } else {
                        mAdapter.addData(bean.result.data ?: arrayListOf())
                    }
                    // With total 25 and 10 rows per page, sizes 10 and 20 keep load-more on; the
                    // third page brings the size to 25 and turns it off.
                    if (mAdapter.data.size >= bean.result.total) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }

                }
            }
            // A failed later page is asked for again on the next load-more.
            if ((code != 200 || bean == null) && mPage > 1) mPage--
        }
    }

    val mAdapter: SelectMatchListAdapter by lazy { SelectMatchListAdapter() }

    override fun layoutId() = R.layout.act_selectplay
}
