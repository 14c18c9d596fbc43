/*
 * Shows a two-column grid of topic tags above a paged list, both loaded through ApiManager, and
 * opens other screens when items are tapped. initView sets up the adapters, the click handlers and
 * the refresh and load-more listeners, and initData loads the tags and the first page. mPage is
 * the shared state: refresh sets it to 1, load-more increments it, and getFriendLists reads it to
 * decide whether to replace or append data and which indicator to close. An EventPutSucces event
 * starts a refresh, so the fragment registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.qj.wangeqiu.ui.news.fragment

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RefreshLayout
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.EventPutSucces
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity
import com.qj.wangeqiu.ui.news.activity.AllTopicActivity
import com.qj.wangeqiu.ui.news.activity.TopicListsActivity
import com.qj.wangeqiu.ui.news.adapter.TopicAdapter
import com.qj.wangeqiu.ui.news.adapter.TopiscListsAdapter
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class TopicMainFragment : CommonBaseFragment() {

    val mTopicAdapter by lazy { TopicAdapter() }
    val mFriendListAdapter by lazy { TopiscListsAdapter() }
    /**
     * Page requested by getFriendLists. It is incremented before a load-more request and set back
     * to 1 on refresh.
     */
    var mPage = 1

    override fun getLayoutId(): Int {
        return R.layout.frag_topic
    }

    override fun initView() {
        EventBusUtil.register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_topicLable).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(activity, 2)
            adapter = mTopicAdapter
            // Passes the tapped tag's id and topicName as extras.
            mTopicAdapter.setOnItemClickListener { _, _, position ->
                activity?.startActivity<TopicListsActivity>(
                    "topicId" to mTopicAdapter.data[position].id,"topicName" to mTopicAdapter.data[position].topicName)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mFriendListAdapter
        }
        requireView().findViewById<TextView>(R.id.tv_more).click {
            activity?.startActivity<AllTopicActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_search).click {
            activity?.startActivity<AllTopicActivity>()
        }

        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
                requireView().findViewById<RefreshLayout>(R.id.refresh_layout).apply {
                    // Clears an earlier no-more-data state so load-more works again after page 1
                    // reloads.
                    resetNoMoreData()
                    mPage = 1
                    getFriendLists()
                }
            }
            setOnLoadMoreListener {
                // Incremented before the call because getFriendLists reads mPage to choose the
                // page.
                mPage++
                getFriendLists()
            }
        }
        mFriendListAdapter.setOnItemClickListener { _, _, position ->
            activity?.startActivity<TopicDetailsActivity>("id" to mFriendListAdapter.data[position].id)
        }
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }
    /**
     * Each EventPutSucces event makes the refresh layout start a refresh.
     */
    @Subscribe
    fun EventPutSucces(event: EventPutSucces) {
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).apply {
            autoRefresh()
        }
    }

    override fun initData() {
        ApiManager.getTopicTag { code, message, data ->
            if (code == 200 && data != null) {
                val result = data.result
                // Show at most four topic tags
                if (result != null && result.isNotEmpty() && result.size>4) {
                    mTopicAdapter.setNewData(result.subList(0,4))
                }else{
                    mTopicAdapter.setNewData(result)
                }
            }
        }
        getFriendLists()
    }

    fun getFriendLists(){
        ApiManager.getFriendLists("0","0",mPage) { code, message, data ->
            if (mPage == 1) {
                // Runs before the code check, so the indicator also stops when the request fails.
                requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh()
            } else {
                requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
            if (code == 200 && data != null) {
                if (mPage == 1) {
                    mFriendListAdapter.setNewData(data.result?.data)
                } else {
                    // A null page appends an empty list, so existing rows stay.
                    mFriendListAdapter.addData(data.result?.data ?: arrayListOf())
                }
                // For example, with a total of 25, load-more stops once the list holds 25 rows. A
                // null total counts as 0, which stops load-more after any response.
                if (mFriendListAdapter.data.size >= data.result?.total ?: 0) {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                }
            } else {
                // A failed later page is asked for again by the next load-more.
                if (mPage > 1) mPage--
            }
        }
    }


}
