/*
 * Lists the scores of matches the user follows, with pull-to-refresh and no paging. The fragment
 * registers with the event bus in initView and unregisters in onDestroy. Any MatchIdsFitler event
 * reloads the list. initData creates the empty view before the first load, because getServerData
 * uses the lateinit qsEmptyView.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.color
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.MatchIdsFitler
import com.qj.wangeqiu.ui.news.adapter.MatchScoreAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView

import kotlinx.android.synthetic.main.layout_justrv.*

import org.greenrobot.eventbus.Subscribe

class MatchScoreFoucsFragment : CommonBaseFragment() {

    val mAdapter by lazy { MatchScoreAdapter() }
    private lateinit var qsEmptyView: QsEmptyView
    override fun getLayoutId() = R.layout.layout_justrv

    override fun initView() {
        // The whole list comes from one request, so load-more is turned off.
        refresh_layout.setEnableLoadMore(false)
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
     * The event's contents are ignored. Any posted MatchIdsFitler triggers a full reload.
     */
    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler) {
        getServerData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("您还未关注赛事比分哦，点击比分左上角铃铛关注吧")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // The empty view starts in LOADING until the first response sets EMPTY or ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        addEmptyView()
        getServerData()
        refresh_layout.setOnRefreshListener {
            // Clears any no-more-data flag before the list is reloaded.
            refresh_layout.resetNoMoreData()
            getServerData()
        }
    }

    fun getServerData() {
        if (UserManager.isLogin()) {
            // Restores the follow prompt, because a logged-out pass may have replaced it with the
            // login text.
            qsEmptyView.setEmprtyText("您还未关注赛事比分哦，点击比分左上角铃铛关注吧")
            ApiManager.getScoreLikelist { code, msg, scRecommed ->
                try {
                    refresh_layout.finishRefresh()
                    // EMPTY is set first and stays visible only if the new list is empty. A failed
                    // response overrides it with ERROR.
                    qsEmptyView.showState(QsEmptyView.EMPTY)
                    if (code == 200 && scRecommed != null) {
                        // Every returned item is marked as subscribed before display.
                        scRecommed.data?.forEach { it.is_subscrible = true }
                        // Null data gives an empty list, so the EMPTY prompt shows.
                        mAdapter.setNewData(scRecommed.data ?: ArrayList())
                    } else {
                        qsEmptyView.showState(QsEmptyView.ERROR)
                    }
                } catch (e: Exception) {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
            }
        } else {
            // When not logged in, no request is made. Only the prompt text and state change, and a
            // pull-to-refresh spinner is stopped.
            refresh_layout.finishRefresh()
            qsEmptyView.setEmprtyText("请登录后查看")
            qsEmptyView.showState(QsEmptyView.EMPTY)
        }

    }

}
