/*
 * Shows a paged, pull-to-refresh list of plans for one plan type, loaded through
 * ApiManager.getPlanList. initView sets up the RecyclerView, divider and item clicks that open
 * plan details. initData reads the type, attaches the empty view, loads page 1 and registers the
 * refresh and load-more listeners. Both listeners set mPage and then call getServerData. Its
 * callback uses mPage to choose between finishing a refresh and replacing the data, or finishing a
 * load-more and appending.
 */
package com.qj.wangeqiu.ui.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.ui.main.adapter.PlanListAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.frag_plantypelist.*

class PlanTypeFragment : CommonBaseFragment() {
    // Defaults to "1" and is replaced in initData by the "type" argument, which also falls back to
    // "1".
    var mType="1"
    val mAdapter: PlanListAdapter by lazy { PlanListAdapter() }
    // Page 1 means a refresh that replaces the list; higher pages append to it.
    var mPage: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.frag_plantypelist
    }

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter


        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1,
                15,
                true,
                color(R.color.dividerClolor)
            )
        )

        // An item with a null id opens details with an empty string.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPlanDetails(mAdapter.data[position].id ?: "")
        }
    }

    override fun initData() {
        mType = arguments?.getString("type")?:"1"
        // Must run before getServerData, because the callback writes to the lateinit qsEmptyView.
        addEmptyView()
        getServerData()
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Clears the no-more-data flag set at the last page, so load-more works again
                // after a refresh.
                refresh_layout.resetNoMoreData()
                mPage = 1
                getServerData()
            }
        })


        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Incremented before the request, so the callback sees the page being loaded.
                mPage++
                getServerData()
            }
        })
    }

    private fun getServerData() {
        ApiManager.getPlanList(mType, mPage) { code, msg, data ->
            try {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }

                if (code == 200 && data != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        mAdapter.setNewData(data.result.data)
                    } else {
                        mAdapter.addData(data.result.data ?: ArrayList())
                    }
                } else {
                    qsEmptyView.showState(1)
                }
                // A null response gives a last page of 0, so loading always stops then. With
                // last_page 3, page 2 keeps load-more open and page 3 ends it.
                if (mPage >= (data?.result?.last_page ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }


            } catch (e: Exception) {
                // Any exception while handling the result shows state 1, the same as a failed
                // response.
                qsEmptyView.showState(1)
            }

        }
    }

    private lateinit var qsEmptyView: QsEmptyView
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有最新计划发布哦。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }
}
