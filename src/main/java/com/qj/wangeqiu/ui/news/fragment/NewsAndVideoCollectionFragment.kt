/*
 * Shows a paged, pull-to-refresh list of collected items fetched through ApiManager, in news or
 * video mode chosen by the "type" argument. initData reads that type, builds the empty view and
 * loads page one. Refresh resets mPage to 1 and load-more increments it, and getServerData uses
 * mPage both to replace or append rows and to close the matching indicator. A confirmed long press
 * deletes one item through deleteData, while a DeleteCollectAndHistoryEvent of the same type
 * empties the list. The fragment registers with EventBusUtil in initView and unregisters in
 * onDestroy.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.DeleteCollectAndHistoryEvent
import com.qj.wangeqiu.model.news.NewsLists
import com.qj.wangeqiu.ui.news.adapter.NewsAndVideoCollectionAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.layout_justrv.*
import org.greenrobot.eventbus.Subscribe
import com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity
import com.qj.wangeqiu.ui.news.activity.VideoDetailsActivity
import org.jetbrains.anko.startActivity

class NewsAndVideoCollectionFragment : CommonBaseFragment() {
    val mAdapter by lazy { NewsAndVideoCollectionAdapter() }
    private lateinit var qsEmptyView: QsEmptyView
    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(activity, 1, 3, true, color(R.color.dividerClolor)))
    }


    @Subscribe
    fun DeleteCollectEvent(event: DeleteCollectAndHistoryEvent) {
        // Only events whose type equals this fragment's mType, parsed to an int, clear the list;
        // events for the other mode are ignored.
        if (mAdapter != null && event.type == mType.toInt())
            mAdapter.setNewData(mutableListOf())
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    var mType = "0"
    override fun initData() {
        // A missing arguments bundle or "type" key falls back to "0", the news mode used by
        // addEmptyView, the click handler and both API calls.
        mType = arguments?.getString("type") ?: "0"
        addEmptyView()
        getServerData()
        refresh_layout.setOnRefreshListener {
            // Clears the no-more-data flag that getServerData may have set, so load-more works
            // again after going back to page one.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            DialogUtils.showSimpleDialog(activity!!, getText(R.string.reallyDeleteItem), {
                // The position is passed along with the id so that deleteData can remove just this
                // row on success.
                deleteData(mAdapter.getItem(position)?.id.toString(), position)
            }, {})
            // Returning true consumes the long press.
            true
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mType == "0") activity?.startActivity<NewsDetailsActivity>("id" to mAdapter.data[position].id)
            else activity?.startActivity<VideoDetailsActivity>("id" to mAdapter.data[position].id)
        }
    }

    // ids "0" clears the whole list; otherwise only the item at postion is removed
    fun deleteData(ids: String, postion: Int = -1) {
        ApiManager.deleteCollect(ids, mType) { code, msg, data ->
            when (code) {
                200, 201 -> {
                    // Codes 200 and 201 both count as success; ids "0" empties the backing list
                    // directly, so the notifyDataSetChanged call below is what redraws it.
                    if (ids == "0") mAdapter.data.clear()
                    else if (postion != -1) mAdapter.remove(postion)
                    mAdapter.notifyDataSetChanged()
                }
                201 -> {}
                else -> ToastUtil.toast(msg)
            }
        }
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        if (mType == "0") {
            qsEmptyView.setEmprtyText("您还未收藏过资讯哦，快去收藏一个精彩内容。")
        } else {
            qsEmptyView.setEmprtyText("您还未收藏过视频哦，快去收藏一个精彩内容。")
        }
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Starts in LOADING; getServerData switches it to EMPTY after a successful first page or
        // to ERROR on a failed response.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    var mPage = 1


    fun getServerData() {
        ApiManager.getCollectionData(mType, mPage) { code, msg, data ->
            try {
                // The refresh or load-more indicator is closed before the code is checked, so it
                // stops on errors too.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                when (code) {
                    200 -> {
                        when {
                            mPage == 1 -> {
                                qsEmptyView.showState(QsEmptyView.EMPTY)
                                if (data != null)
                                    mAdapter.setNewData(data.result?.data)
                                else mAdapter.setNewData(mutableListOf())
                            }
                            else -> {
                                // A null body or list on later pages appends nothing rather than
                                // failing.
                                val newData = data?.result?.data ?: arrayListOf<NewsLists.DataItem>()
                                mAdapter.addData(newData)
                            }
                        }
                    }
                    else -> {
                        qsEmptyView.showState(QsEmptyView.ERROR)
                    }
                }
                val needSize = mAdapter.data.size ?: 0
                // Once the loaded row count reaches the server total, load-more is closed; for
                // example, 20 rows against a total of 20 stops paging, and a missing total counts
                // as 0, which also stops it.
                if (needSize >= data?.result?.total ?: 0) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception while handling the response shows the ERROR state instead of
                // propagating.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
