/*
 * Lists topics for one match page by page, with the same load flow as the plan list: page 1
 * replaces the adapter rows and later pages append them. The fragment registers with EventBus in
 * `initView` and unregisters in `onDestroy`, so a publish-success event reloads the list from page
 * 1. Topics can be posted from the floating button (login-gated) or by tapping the empty view.
 * Only the empty view passes the current match id along.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.model.event.EventPutSucces
import com.qj.wangeqiu.ui.news.activity.PutTopicActivity
import com.qj.wangeqiu.ui.news.adapter.TopiscListsAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.frag_matchdetail_topic.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class MatchDetailsTopicListFragment : CommonBaseFragment() {

    var mPage = 1
    var mMatchId = ""
    val mAdapter by lazy { TopiscListsAdapter() }
    private lateinit var qsEmptyView: QsEmptyView

    override fun getLayoutId() = R.layout.frag_matchdetail_topic

    override fun initView() {
        // Registration here must stay paired with the unregister in `onDestroy`, or the bus keeps
        // delivering events to a destroyed fragment.
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1, 3, true,
                color(R.color.dividerClolor)
            )
        )
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        LoginClick(fab_put) {
            activity?.run {
                startActivity<PutTopicActivity>()
            }
        }
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    // A topic just posted (e.g. bound to this match from the empty view) shows on return.
    @Subscribe
    fun EventPutSucces(event: EventPutSucces) {
        // Resetting the page makes the callback take the replace branch. Without
        // `resetNoMoreData`, an earlier `finishLoadMoreWithNoMoreData` would keep load-more
        // disabled after the reload.
        mPage = 1
        refresh_layout.resetNoMoreData()
        getServerData()
    }

    override fun initData() {
        mMatchId = arguments?.getString("matchId") ?: ""
        addEmptyView()
        getServerData()
    }


    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有相关话题哦，点击去发布。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(QsEmptyView.LOADING)
        // Tapping the empty view opens `PutTopicActivity` with this fragment's `mMatchId` and a
        // fixed label for `matchName`. Unlike the floating button, this tap does not go through
        // `LoginClick`.
        qsEmptyView.click {
            activity?.run {
                startActivity<PutTopicActivity>(
                    "matchName" to "已绑定",
                    "matchId" to mMatchId
                )
            }
        }
        mAdapter.setEmptyView(qsEmptyView)

    }

    fun getServerData() {
        ApiManager.getFriendLists(mMatchId, mPage) { ResultCode, msg, obj ->
            try {
                // Only the indicator that started the request is closed, chosen by `mPage`.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (ResultCode == 200) {
                    if (mPage == 1) {
                        // The state is set to EMPTY before the data arrives, so an empty first
                        // page reads as "no topics" rather than still loading.
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        if (obj != null) {
                            mAdapter.setNewData(obj?.result?.data)
                        } else {
                            mAdapter.setNewData(arrayListOf())
                        }
                    } else {
                        var data = obj?.result?.data ?: arrayListOf()
                        mAdapter.addData(data)
                    }

                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                //没数据了
                if (mAdapter.data.size >= (obj?.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any failure inside the callback shows the ERROR state instead of propagating.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }

}
