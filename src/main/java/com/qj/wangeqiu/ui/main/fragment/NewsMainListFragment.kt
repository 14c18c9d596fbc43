/*
 * Shows a pull-to-refresh, paged news list and, for the "hot" sort, a banner row and a
 * recommendation row above it. initView builds the adapter, the divider, the refresh and load-more
 * listeners and the empty view, and initData reads the sortId argument, starts the first load and
 * opens a detail screen when an item is tapped. All rows are HomeBean objects in mDatas, tagged by
 * type (0 news, 1 banner, 2 recommendation), and each server callback appends to mDatas and then
 * redraws the adapter. mPage holds the page being requested and is rewritten from the server's
 * currentPage after each successful page.
 */
package com.qj.wangeqiu.ui.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.main.HomeBean
import com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity
import com.qj.wangeqiu.ui.news.activity.VideoDetailsActivity
import com.qj.wangeqiu.ui.news.adapter.HomeListAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.frag_news_list.*
import org.jetbrains.anko.startActivity

class NewsMainListFragment : CommonBaseFragment() {
    override fun getLayoutId(): Int {
       return R.layout.frag_news_list
    }

    /**
     * Created in initView, and both addEmptyView and initData use it, so it must be set before
     * either of them runs.
     */
    private lateinit var mAdapter: HomeListAdapter
    private  var mDatas = ArrayList<HomeBean>()



    /**
     * Reset to 1 on every refresh; load-more raises it before sending the request.
     */
    var mPage = 1
    var mSortId: String? = ""


    private lateinit var qsEmptyView: QsEmptyView

    override fun initView() {

        recycler_view.layoutManager = LinearLayoutManager(activity)
        mAdapter = HomeListAdapter()
        recycler_view.adapter = mAdapter

        recycler_view.addItemDecoration(
            RVDividerHeightMargin(activity, 1, 2, true, color(R.color.dividerClolor))
        )

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshServerData()
            }
        })

        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPage++
                getListFromServer()
            }
        })

        addEmptyView()
    }


    /**
     * Clearing the no-more-data flag, the page and the rows first lets a refresh load again after
     * the end was reached, and keeps old rows from being repeated. For "hot", the banner request
     * chains to the recommendation request and then to the news list, so those two rows come
     * before the news items.
     */
    private fun refreshServerData() {
        refresh_layout.resetNoMoreData()
        mPage = 1
        mDatas.clear()
        //首页热度显示轮播和推荐
        if (mSortId == "hot") {
            getBannerData()
        } else {
            getListFromServer()
        }
    }

    override fun initData() {
        // A missing argument gives "", which takes the non-hot path.
        mSortId = arguments?.getString("sortId", "") ?: ""
        refreshServerData()
        mAdapter.setNewData(mDatas)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val newsBean = (mAdapter.data[position] as HomeBean).newsBean
            // A null or empty video path opens the article screen; any other path opens the video
            // screen, both with the news id.
            if (newsBean?.video_path.isNullOrEmpty()) {
                activity?.startActivity<NewsDetailsActivity>("id" to newsBean?.id)
            } else {
                activity?.startActivity<VideoDetailsActivity>("id" to newsBean?.id)
            }
        }
    }


    /**
     * Must run after mAdapter is created, because the view is attached to it.
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("当前没有相关内容。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(2)
        mAdapter.emptyView = qsEmptyView
    }

    private fun getListFromServer() {
        ApiManager.getNewsLists(if (mSortId == null) "" else mSortId!!, mPage) { code, msg, result ->
            try {
                // The refresh or load-more spinner is stopped before the result is checked, so it
                // also stops when the request fails.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && result != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                       result.result?.data?.forEach {
                            val bean = HomeBean()
                            bean.newsBean = it
                            bean.type = 0
                            mDatas.add(bean)
                        }
                    } else {
                        // An empty later page marks the list as having no more data, and loading
                        // more works again only after a refresh resets that flag.
                        if (result.result?.data?.isNotEmpty() == true) {
                            result.result?.data?.forEach {
                                val bean = HomeBean()
                                bean.newsBean = it
                                bean.type = 0
                                mDatas.add(bean)
                            }
                        } else {
                            refresh_layout.finishLoadMoreWithNoMoreData()
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    // A missing currentPage throws here, and the catch below turns that into
                    // showState(1) while mPage keeps the page that was requested.
                    mPage = result.result?.currentPage ?: throw NullPointerException()

                } else {
                    // A failed later page is asked for again on the next load-more.
                    if (mPage > 1) mPage--
                    qsEmptyView.showState(1)
                }
            } catch (e: Exception) {
                qsEmptyView.showState(1)
            }
        }
    }


    private fun getBannerData() {
        ApiManager.getBannerData { code, msg, result ->
            if (code == 200 && result != null) {
                val bean = HomeBean()
                bean.bannerDatas = result.result
                bean.type = 1
                mDatas.add(bean)
            }
            getRecommendData()
        }
    }

    private fun getRecommendData() {
        ApiManager.getMatchRecommed { code, msg, result ->

            if (code == 200 && result != null) {
                val bean = HomeBean()
                bean.recommdData = result
                bean.type = 2
                mDatas.add(bean)
            }
            getListFromServer()
        }
    }



}
