/*
 * Shows a paged list of topics, optionally limited to the user id passed in the "userId" argument,
 * with pull-to-refresh, load-more and an empty view that opens the publish screen. mPage is shared
 * state: the refresh and load-more listeners set it before calling getFriendLists, and the
 * callback reads it to choose between replacing and appending data. An EventPutSucces event
 * triggers a full reload. The EventBus registration made in initView is matched by unregistering
 * in onDestroy.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.EventBusUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.EventPutSucces
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity
import com.qj.wangeqiu.ui.news.activity.PutTopicActivity
import com.qj.wangeqiu.ui.news.adapter.TopiscListsAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.layout_justrv.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class TopicByUserFragment : CommonBaseFragment() {
    /**
     * 话题列表适配器
     */
    val mFriendListAdapter: TopiscListsAdapter by lazy { TopiscListsAdapter()   }
    /**
     * One-based page number of the most recent request; it is reset to 1 on refresh.
     */
    var mPage: Int = 1
    private lateinit var qsEmptyView: QsEmptyView
    var mUserId : String?   = ""


    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mFriendListAdapter
        refresh_layout.setOnRefreshListener {
            // Clears the no-more-data flag so load-more works again after the list end was reached
            // earlier.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getFriendLists()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getFriendLists()
        }
        // Opens the detail screen, passing the tapped item's id under the key "id".
        mFriendListAdapter.setOnItemClickListener { _, _, position ->
            activity?.startActivity<TopicDetailsActivity>("id" to mFriendListAdapter.data[position].id)
        }
    }

    /**
     * 添加空视图
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有发布过话题哦，点击前去发布")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // The view starts in the loading state; the request callback later switches it to empty or
        // error.
        qsEmptyView.showState(QsEmptyView.LOADING)
        qsEmptyView.click {
            activity?.startActivity<PutTopicActivity>()
        }
        mFriendListAdapter.setEmptyView(qsEmptyView)
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun EventPutSucces(event: EventPutSucces) {
        // autoRefresh goes through the refresh listener, so the list restarts at page 1.
        refresh_layout.autoRefresh()
    }

    override fun initData() {
        val bundle = arguments
        mUserId  = bundle?.getString("userId")
        if(!mUserId.isNullOrEmpty()){
            // When a user id is given, pull-to-refresh is turned off while load-more stays on.
            refresh_layout.setEnableRefresh(false)
        }
        // The empty view must exist before getFriendLists runs, because its callback calls
        // qsEmptyView.
        addEmptyView()
        getFriendLists()
    }

    /**
     * 分页获取话题列表
     */
    private fun getFriendLists() {
        // A null user id is sent as "0".
        ApiManager.getFriendLists("0",mUserId ?:"0", mPage) { code, _, bean ->
            if (refresh_layout != null) {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && bean != null) {
                    // EMPTY is shown only while the adapter holds no data; once there are items,
                    // the list is shown instead.
                    qsEmptyView.showState(QsEmptyView.EMPTY)
                    if (mPage == 1) {
                        mFriendListAdapter.setNewData(bean.result?.data)
                    } else {
                        mFriendListAdapter.addData(bean.result?.data ?: ArrayList())
                    }
                    // Load-more stops once the loaded count reaches the server total. For example,
                    // with a total of 25 and 10 items per page, the sizes go 10, 20, 25, so the
                    // third page ends paging.
                    if (mFriendListAdapter.data.size >= (bean.result?.total ?: 0)) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // A failed later page is asked for again by the next load-more.
                    if (mPage > 1) mPage--
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
            }
        }
    }

}
