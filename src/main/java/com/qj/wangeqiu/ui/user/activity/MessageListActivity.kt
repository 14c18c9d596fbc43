/*
 * Lists the messages for the "id" passed in the intent, page by page. Pull-to-refresh resets mPage
 * to 1, and load-more increments it. getServerData reads mPage when its callback runs: page 1
 * replaces the adapter data, and any later page appends to it. Tapping an item marks it read and
 * opens MessageDetailsActivity.
 */
package com.qj.wangeqiu.ui.user.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.user.MessageLists
import com.qj.wangeqiu.ui.user.adapter.MessageListsAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_matchtype.*

import org.jetbrains.anko.startActivity

class MessageListActivity : CommonBaseActivity() {
    var mId: String? = null
    private lateinit var qsEmptyView: QsEmptyView
    var mPage = 1
    val mAdapter: MessageListsAdapter by lazy {
        MessageListsAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.act_matchtype
    }

    override fun initView() {
        whiteStatuBar(rl_head)
        setTitle("消息列表")
    }

    override fun initData() {
        mId = intent.getStringExtra("id")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 5, true, color(R.color.dividerClolor)))

        refresh_layout.setOnRefreshListener {
            // Clears an earlier no-more-data state so that load-more works again after a refresh.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            // Incremented before the request because the callback reads mPage to choose between
            // appending and replacing, and to compare against lastPage.
            mPage++
            getServerData()
        }
        // Must come before the first getServerData, because the callback calls
        // qsEmptyView.showState, and the lateinit field would throw if it had not been assigned
        // yet.
        addEmptyView()
        getServerData()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.data[position].read = true
            mAdapter.notifyDataSetChanged()
            startActivity<MessageDetailsActivity>("id" to mAdapter.data[position].id)
        }

    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("还没有最新消息")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.emptyView = qsEmptyView
    }

    private fun getServerData() {
        ApiManager.getMassageLists(mId ?: "", mPage) { code: Int, msg: String, lists: MessageLists? ->
            if (mPage == 1)
                refresh_layout.finishRefresh()
            else
                refresh_layout.finishLoadMore()

            if (code == 200 && lists != null) {
                if (mPage == 1) {
                    qsEmptyView.showState(0)
                    mAdapter.setNewData(lists.result.data)
                } else {
                    mAdapter.addData(lists.result.data ?: arrayListOf<MessageLists.DataItem>())
                }
            } else {
                qsEmptyView.showState(1)
            }
            // With lastPage 3, loading page 3 gives 3 >= 3, which disables load-more. A failed or
            // null response makes lastPage 0, so load-more also stops after any failure.
            if (mPage >= (lists?.result?.lastPage ?: 0))
                refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }
}
