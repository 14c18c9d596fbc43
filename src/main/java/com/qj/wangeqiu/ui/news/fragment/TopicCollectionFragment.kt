/*
 * Shows the user's collected topics in a paged, pull-to-refresh list, loaded page by page from
 * ApiManager, with an empty view that moves through loading, empty and error states. Refresh
 * reloads page 1 and replaces the list; load-more appends the next page. A long press asks for
 * confirmation, deletes the collection on the server, then removes that row. A tap opens the
 * topic's details, and a delete event of type 2 clears the list.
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
import com.qj.wangeqiu.model.news.FriendListBean
import com.qj.wangeqiu.ui.news.adapter.TopicCollectAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.layout_justrv.*
import org.greenrobot.eventbus.Subscribe
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity
import org.jetbrains.anko.startActivity

class TopicCollectionFragment : CommonBaseFragment() {

    private lateinit var qsEmptyView: QsEmptyView
    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    val mAdapter: TopicCollectAdapter by lazy {
        TopicCollectAdapter()
    }

    /**
     * Page number to request: refresh resets it to 1, load-more increments it, and getServerData
     * reads it to choose between replacing and appending.
     */
    var mPage = 1
    override fun initView() {
        // Paired with the unregister in onDestroy, so DeleteCollectEvent receives events for this
        // fragment's whole lifetime.
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
                RVDividerHeightMargin(activity,1,3,true,color(R.color.dividerClolor))
        )
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        // The empty view must exist before the first request, because getServerData switches its
        // state in the callback.
        addEmptyView()
        getServerData()

        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData() // 使上拉加载具有更多功能
            mPage = 1
            getServerData()
        }

        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }

        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            DialogUtils.showSimpleDialog(activity!!,getText(R.string.reallyDeleteItem),{
                val item = mAdapter.getItem(position)
                // The position is passed on so that, after the server succeeds, only that row is
                // removed from the adapter.
                deleteData("${item?.id}",position)
            }){

            }
            true
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            activity?.startActivity<TopicDetailsActivity>("id" to mAdapter.data[position].id)
        }
    }

    @Subscribe
    fun DeleteCollectEvent(event:DeleteCollectAndHistoryEvent){
        // Only events with type 2 clear the list; other types are ignored.
        if (mAdapter != null&&event.type==2){
            mAdapter.setNewData(arrayListOf())
        }
    }

    fun deleteData(ids: String,postion:Int = -1){
        ApiManager.deleteCollect(ids,"2"){ code,message,response->
            if (code==200 || code ==201){
                // An ids value of "0" empties the whole local list; any other id removes just the
                // given row, if one was passed.
                if (ids=="0") mAdapter.data.clear()
                else {
                    if (postion!=-1)mAdapter.remove(postion)
                }
                mAdapter.notifyDataSetChanged()
            }else if (code!=201){
                ToastUtil.toast(message)
            }
        }
    }


    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("您还未收藏过话题哦，快去收藏一个精彩内容。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.emptyView = qsEmptyView
    }

    /**
     * Both refresh and load-more go through here; the callback closes the matching indicator, then
     * fills the adapter.
     */
    fun getServerData() {
        ApiManager.getCollectionTopicData(mPage) { code, message, result ->
            try {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }

                if (code == 200 ) {
                    if (mPage == 1) {
                        // Switches from LOADING to EMPTY, so the placeholder text shows only if
                        // page 1 came back with no items.
                        qsEmptyView.showState(QsEmptyView.EMPTY)

                        if (result!=null) mAdapter.setNewData(result?.result?.data)
                        else mAdapter.setNewData(arrayListOf())
                    } else {
                        mAdapter.addData(result?.result?.data ?: arrayListOf())
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                val allCount = mAdapter.data.size
                // With total 25 and 25 items loaded, 25 >= 25 stops further load-more; if result
                // is null, total counts as 0, so loading also stops.
                if (allCount >= (result?.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception thrown while handling the response shows the error state instead.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
