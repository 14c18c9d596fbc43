/*
 * Shows news search results for a keyword in a paged list with pull-to-refresh and load-more. A
 * refresh resets mPage to 1, while load-more increments it. Both then call getListFromServer,
 * whose callback uses mPage to decide whether to replace or append the list and which indicator to
 * stop. initView must run before initData or setSearchName, because those call autoRefresh, which
 * relies on the refresh listener and the adapter set up there.
 */
package com.qj.wangeqiu.ui.news.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity
import com.qj.wangeqiu.ui.news.adapter.NewsListsAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import org.jetbrains.anko.startActivity

class NewsSearchListFragment : CommonBaseFragment() {

    /**
     * Page to request next; the value 1 means the response replaces the list instead of being
     * appended.
     */
    var mPage = 1
    /**
     * Keyword sent to the search request; initData loads it from arguments and setSearchName
     * replaces it.
     */
    var mSearch: String? = ""
    private lateinit var mAdapter: NewsListsAdapter
    private lateinit var qsEmptyView: QsEmptyView

    override fun getLayoutId(): Int {
        return R.layout.frag_news_list
    }

    override fun initView() {

        view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(activity)
        mAdapter = NewsListsAdapter()
        mAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                }
        view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter =
                mAdapter
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1,
                2,
                true,
                color(R.color.dividerClolor)
            )
        )
        // A tap opens NewsDetailsActivity and passes the tapped item's id under the key "id".
        mAdapter.onItemClickListener =
                object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        i: Int
                    ) {
                        val item = mAdapter.data[i]
                        activity?.startActivity<NewsDetailsActivity>("id" to item.id)

                    }
                }

        view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
                    override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                        // Clears a previous end-of-list state so load-more works again after a new
                        // search or refresh.
                        view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                                .resetNoMoreData()
                        mPage = 1
                        getListFromServer()
                    }
                })
        view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                .setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
                    override fun onLoadMore(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                        // Incremented before the request; the callback then overwrites it with the
                        // server's currentPage.
                        mPage += 1
                        getListFromServer()
                    }
                })
        addEmptyView()
    }

    override fun initData() {
        // A missing or null argument becomes an empty keyword, so the request never gets null.
        mSearch = arguments?.getString("search","")?:""
        // autoRefresh fires the onRefresh listener, which makes the first request for page 1.
        view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /**
     * 空布局相关
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("没有相关内容哦，换个关键词吧。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Starts as LOADING so the empty list shows progress until the first response sets EMPTY
        // or ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getListFromServer() {
        ApiManager.getSearchNews(mSearch ?: "",mPage){
                code, msg, data ->
            try {
                // mPage is read again here, so it still tells which request finished before it is
                // overwritten below.
                if (mPage == 1) {
                    view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                            .finishRefresh()
                } else {
                    view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                            .finishLoadMore()
                }
                if (code == 200 && data != null) {
                    if (mPage == 1) {
                        // EMPTY is set before the data, so an empty first page reads as no results
                        // rather than loading.
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        mAdapter.setNewData(data.result?.data)
                    } else {
                        // A null or empty later page is taken as the end of the results.
                        if (data.result!=null&&data.result?.data != null && data.result?.data?.isNotEmpty()!!) {
                            mAdapter.addData(data.result!!.data!!)
                        } else {
                            view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout)
                                    .finishLoadMoreWithNoMoreData()
                        }
                    }
                    // Syncs with the server. For example, if page 3 returns currentPage 3, the
                    // next load-more asks for 4. A missing currentPage falls back to 1, so the
                    // next load-more asks for 2.
                    mPage = data.result?.currentPage ?: 1
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
            }catch (e: Exception) {
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }

    }

    /**
     * Switches the keyword and refreshes, which restarts from page 1 through the onRefresh
     * listener.
     */
    fun setSearchName(text:String){
        this.mSearch = text
        view!!.findViewById<com.kotlin.basiclib.widget.RefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

}
