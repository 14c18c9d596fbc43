/*
 * Shows the message categories in a list that supports refresh only. The categories are fetched in
 * initData, on every onResume and on pull-to-refresh, and each successful response replaces the
 * adapter data in full. Tapping a category opens MessageListActivity with that category's id.
 */
package com.qj.wangeqiu.ui.user.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.user.MessageType
import com.qj.wangeqiu.ui.user.adapter.MessageTypeAdapter
import kotlinx.android.synthetic.main.act_matchtype.*

import org.jetbrains.anko.startActivity

class MessageTypeActivity : CommonBaseActivity() {
    val mAdapter: MessageTypeAdapter by lazy {
        MessageTypeAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.act_matchtype
    }

    override fun initView() {
        whiteStatuBar(rl_head)
        setTitle("消息中心")
    }

    override fun initData() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 5, true, color(R.color.dividerClolor)))

        // There is one page of categories, so only pull-to-refresh is enabled.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            getServerData()
        }
        getServerData()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<MessageListActivity>("id" to mAdapter.data[position].id)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads the categories each time the screen returns to the foreground, for example after
        // coming back from MessageListActivity.
        getServerData()
    }

    private fun getServerData() {
        ApiManager.getMassageType() { code: Int, msg: String, type: MessageType? ->
            refresh_layout.finishRefresh()
            if (code == 200 && type != null) {
                mAdapter.setNewData(type.result)
            }
        }

    }
}
