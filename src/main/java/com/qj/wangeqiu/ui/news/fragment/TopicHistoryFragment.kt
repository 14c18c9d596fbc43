/*
 * Shows a paged list of topics the user has viewed, loading each page from
 * ApiManager.getHistoryTopicData into a TopicCollectAdapter inside a RefreshLayout.
 * Pull-to-refresh resets mPage to 1 and replaces the list, while load-more increments mPage and
 * appends to it. A long press asks for confirmation and deletes one entry through
 * ApiManager.deleteHistory, and a tap opens TopicDetailsActivity with the item's id. A
 * DeleteCollectAndHistoryEvent of type 2 clears the list; the fragment registers for events in
 * initView and unregisters in onDestroy.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.widget.RefreshLayout
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.DeleteCollectAndHistoryEvent
import com.qj.wangeqiu.ui.news.adapter.TopicCollectAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.utils.DialogUtils
import org.greenrobot.eventbus.Subscribe
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity
import org.jetbrains.anko.startActivity

class TopicHistoryFragment: CommonBaseFragment() {
    val mAdapter by lazy { TopicCollectAdapter() }
    private lateinit var qsEmptyView: QsEmptyView
    /**
     * Page number for the next request; page 1 replaces the adapter data and finishes a refresh,
     * and any higher page appends and finishes a load-more.
     */
    var mPage = 1
    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    override fun initView() {
        EventBusUtil.register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(RVDividerHeightMargin(activity,1,3,true, color(R.color.dividerClolor)))
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        addEmptyView()
        getServerData()
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // Clearing the no-more-data flag lets load-more run again after an earlier page
            // reached the total.
            requireView().findViewById<RefreshLayout>(R.id.refresh_layout).resetNoMoreData()
            mPage = 1
            getServerData()

        }
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            mPage ++
            getServerData()
        }

        mAdapter.setOnItemLongClickListener { adapter, view, i ->
            DialogUtils.showSimpleDialog(activity!!, getText(R.string.reallyDeleteItem), {
                // The tapped position is passed so that the row is removed locally once the server
                // reports success.
                deleteData(mAdapter.getItem(i)?.id.toString(),i)
            },{

            })
            true
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            activity?.startActivity<TopicDetailsActivity>("id" to mAdapter.data[position].id)
        }
    }

    @Subscribe
    fun DeleteCollectEvent(event: DeleteCollectAndHistoryEvent) {
        // Only type 2, the same type sent by deleteHistory, clears this list.
        if (mAdapter != null && event.type == 2) {
            mAdapter.setNewData(ArrayList())
        }
    }

    fun deleteData(ids: String,postion:Int = -1) {
        ApiManager.deleteHistory( ids,"2") { code, msg, bean ->
            when (code) {
                200,201->{
                    // An ids value of "0" clears every row; otherwise only the given position is
                    // removed, and the default -1 removes nothing locally.
                    if (ids.equals("0")){
                        mAdapter.getData().clear()
                    }else{
                        if (postion != -1)
                            mAdapter.remove(postion)
                    }
                    mAdapter.notifyDataSetChanged()
                }
               else->{
                   if (code != 201)
                       ToastUtil.toast(msg)
               }
            }
        }
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("您还未浏览过话题哦，快去收藏一个精彩内容。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Stays in LOADING until the first response switches it to EMPTY or ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getServerData() {
        ApiManager.getHistoryTopicData(mPage) { code, msg, bean ->
            try {
                if (mPage == 1) {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }

                when (code) {
                    200 -> {
                        if (mPage == 1) {
                            // EMPTY is set before the data so that a first page with no items
                            // shows the empty message instead of the loading state.
                            qsEmptyView.showState(QsEmptyView.EMPTY)
                            if (bean != null) {
                                mAdapter.setNewData(bean?.result?.data)
                            } else {
                                mAdapter.setNewData(ArrayList())
                            }
                        } else {
                            mAdapter.addData(bean?.result?.data ?: ArrayList())
                        }
                    }
                    else -> {
                        qsEmptyView.showState(QsEmptyView.ERROR)
                    }
                }

                // Ends load-more once the loaded count reaches the server total; for example, with
                // a total of 25 and pages of 10, 10 and 5, the size becomes 25 and paging stops. A
                // missing bean or total compares against 0, which also ends paging.
                if (mAdapter.getData().size >= (bean?.result?.total ?: 0)) {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                }
            }catch (e:Exception){
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
