/*
 * Lists the posts of one topic, using the id and name passed as intent extras. The collapsing app
 * bar shows the toolbar title only while the bar is collapsed. Refresh and load-more use the same
 * paging scheme: refresh resets mPage to 1 and load-more increments it first. getFriendLists reads
 * mPage in its callback to replace or append rows. The empty view is created showing LOADING and
 * switches to EMPTY once a first page succeeds, so initData must create it before the first
 * request.
 */
package com.qj.wangeqiu.ui.news.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.ui.news.adapter.TopiscListsAdapter
import com.qj.wangeqiu.ui.widget.AppBarStateChangeListener
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_topiclist.*

class TopicListsActivity : CommonBaseActivity() {
    // Set only in addEmptyView; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var qsEmptyView: QsEmptyView//空页面

    // Null when the extra is missing; the request then falls back to "0".
    private var mTopicId: String? = ""
    private var mTopicName: String? = ""
    private val mFriendListAdapter: TopiscListsAdapter by lazy { TopiscListsAdapter() }
    override fun initView() {
        fullScreen()
        // Only the fully collapsed and fully expanded states change the title, so any state in
        // between keeps the last visibility.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                offset: Int
            ) {
                if (state == State.COLLAPSED) {
                    //折叠状态
                    tv_toolbar_name.setVisible(true)
                }
                if (state === State.EXPANDED) {
                    //展开状态
                    tv_toolbar_name.setVisible(false)
                }
            }
        })
        iv_back.click {
            this@TopicListsActivity.onBackPressed()
        }

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mFriendListAdapter
        //刷新
        refresh_layout.setOnRefreshListener {
            // Re-enables load-more after an earlier page reached the total.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getFriendLists()
        }
        //加载更多
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getFriendLists()
        }
    }


    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this);
        qsEmptyView.setEmprtyText("还没有相关内容，快来第一个发表吧");
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(QsEmptyView.LOADING);
        mFriendListAdapter.setEmptyView(qsEmptyView);
    }

    override fun initData() {

        //获取传递过来的topicId
        mTopicId = intent.getStringExtra("topicId")
        mTopicName = intent.getStringExtra("topicName")
        //设置标题
        tv_toolbar_name.text = "#" + mTopicName + "#"
        tv_name.text = "#" + mTopicName + "#"
        // Must run before getFriendLists(), because the page-1 response calls
        // qsEmptyView.showState(QsEmptyView.EMPTY).
        addEmptyView()
        getFriendLists()
    }


    var mPage: Int = 1

    /**
     * 获取数据
     */
    private fun getFriendLists() {

        // Responses are matched to pages through mPage at callback time, not through the page that
        // was requested.
        ApiManager.getFriendLists(mTopicId ?: "0", "0", mPage) { code, message, bean ->
            if (mPage == 1) {
                refresh_layout.finishRefresh()
            } else {
                refresh_layout.finishLoadMore()
            }
            if (code == 200) {
                if (bean != null) {
                    if (mPage == 1) {
                        // Replaces the LOADING state set in addEmptyView() once the first page
                        // arrives.
                        qsEmptyView.showState(QsEmptyView.EMPTY);
                        mFriendListAdapter.setNewData(bean.result?.data)
                    } else {
                        mFriendListAdapter.addData(bean.result?.data ?: arrayListOf())
                    }
                    // A missing total counts as 0, so any successful response without it turns
                    // load-more off.
                    if (mFriendListAdapter.data.size >= (bean.result?.total ?: 0)) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }

                }
            }
            // A failed later page is asked for again on the next load-more.
            if ((code != 200 || bean == null) && mPage > 1) mPage--
        }
    }

    override fun layoutId() = R.layout.act_topiclist
}
