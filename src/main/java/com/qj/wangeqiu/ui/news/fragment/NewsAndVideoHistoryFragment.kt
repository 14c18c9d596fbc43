/*
 * Shows a paged, pull-to-refresh list of browsing history, news or video depending on the "type"
 * argument, and lets the user open or delete entries. initView sets up the list and EventBus
 * registration, then initData reads the type, installs the empty view and loads page 1. The
 * refresh and load-more listeners reset or advance mPage before each getServerData call. Page 1
 * responses replace the list and later pages append to it, while deletions and matching
 * DeleteCollectAndHistoryEvents shrink or clear the same adapter data.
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

/**
 * 资讯/视频浏览历史
 */
class NewsAndVideoHistoryFragment : CommonBaseFragment() {

    /**
     * Sent to the API as-is and parsed with toInt when matched against event types.
     */
    var mType = "0"//类型 0=资讯 其它=视频
    /**
     * Page 1 means the response replaces the list; any higher page appends to it.
     */
    var mPage = 1
    private lateinit var qsEmptyView: QsEmptyView
    val mAdapter by lazy {
        NewsAndVideoCollectionAdapter()
    }

    override fun getLayoutId() = R.layout.layout_justrv

    override fun initView() {
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1,
                3,
                true,
                color(R.color.dividerClolor)
            )
        )
    }

    /**
     * Only a fragment whose type equals the event's type clears its rows, so a history list of the
     * other kind keeps them.
     */
    @Subscribe
    fun DeleteCollectEvent(event: DeleteCollectAndHistoryEvent) {
        //清除浏览历史
        if (mAdapter != null && event.type == mType.toInt())
            mAdapter.setNewData(ArrayList<NewsLists.DataItem>())
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    override fun initData() {

        mType = arguments?.getString("type") ?: "0"

        addEmptyView()

        getServerData()

        refresh_layout.setOnRefreshListener {
            // Re-enables load-more after an earlier page reached the server total.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }

        refresh_layout.setOnLoadMoreListener {
            mPage += 1
            getServerData()
        }

        mAdapter.setOnItemLongClickListener { adatper, view, position ->
            DialogUtils.showSimpleDialog(activity!!, getText(R.string.reallyDeleteItem), {
                val item: NewsLists.DataItem? = mAdapter.getItem(position)
                // The clicked position goes along so that a successful delete removes exactly that
                // row locally.
                deleteData(item?.id.toString(), position)
            }, {
            })
            true
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mType == "0") activity?.startActivity<NewsDetailsActivity>("id" to mAdapter.data[position].id)
            else activity?.startActivity<VideoDetailsActivity>("id" to mAdapter.data[position].id)
        }


    }

    private fun deleteData(ids: String, postion: Int = -1) {
        // Codes 200 and 201 count as success: an ids value of "0" empties all rows, otherwise only
        // the given position is removed, and -1 removes nothing.
        ApiManager.deleteHistory(ids, mType) { code, msg, _ ->
            if (code == 200 || code == 201) {
                if (ids == "0") {
                    mAdapter.data.clear()
                } else {
                    if (postion != -1)
                        mAdapter.remove(postion)
                }
                mAdapter.notifyDataSetChanged()
            } else if (code != 201) {
                ToastUtil.toast(msg)
            }
        }
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        if (mType == "0")
            qsEmptyView.setEmprtyText("您还未浏览过资讯哦，快去浏览一个精彩内容。")
        else
            qsEmptyView.setEmprtyText("您还未浏览过视频哦，快去浏览一个精彩内容。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)

        // Stays in LOADING until the first response switches it to EMPTY or ERROR; the adapter
        // shows it only while there are no rows.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.emptyView = qsEmptyView
    }

    fun getServerData() {
        ApiManager.getHistoryData(mType, mPage) { code, msg, bean ->
            try {
                // The page number tells which gesture to finish: refresh for page 1, load-more
                // otherwise.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200) {
                    if (mPage == 1) {
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        if (bean != null) {
                            mAdapter.setNewData(bean?.result?.data)
                        } else {
                            mAdapter.setNewData(ArrayList<NewsLists.DataItem>())
                        }

                    } else {
                        val addData = bean?.result?.data ?: ArrayList<NewsLists.DataItem>()
                        mAdapter.addData(addData)
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                // With a total of 25 and pages of 10, 10 and 5, the size reaches 25 after the
                // third page and load-more stops; a missing bean gives a total of 0, which also
                // stops it.
                if (mAdapter.data.size >= (bean?.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception thrown while handling the response ends in the error state.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }


        }


    }


}
