/*
 * Shows a pull-to-refresh, paged list of today's live scores, optionally narrowed to a set of
 * event ids. initData fetches page 1, and refresh, load-more and each MatchIdsFitler event call
 * getServerData again after setting mPage and mEventId, the state every request reads. The
 * callback finishes the matching refresh or load-more indicator, then replaces the list (page 1)
 * or appends to it (later pages). Paging stops once the adapter holds at least the server's total.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.MatchIdsFitler
import com.qj.wangeqiu.ui.news.adapter.MatchScoreAdapter
import com.qj.wangeqiu.ui.user.activity.mMatchFilterIds
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import java.util.HashMap

import kotlinx.android.synthetic.main.layout_justrv.*

import org.greenrobot.eventbus.Subscribe

val randomColor =
    arrayListOf(
        "#FC2213",
        "#145B1F",
        "#7BEDE0",
        "#38CABD",
        "#EC7550",
        "#03A9F4",
        "#03A9F4",
        "#6E31DA",
        "#6731DA",
        "#C361E0",
        "#AF12DE"
    )
var colorHashMap = HashMap<String, String>()
var colorIndex = 0
class MatchScoreTodayFragment : CommonBaseFragment() {

    val mAdapter: MatchScoreAdapter by lazy {
        MatchScoreAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; while registered, filter events reach
        // MatchIdsFitler.
        EventBusUtil.register(this)
        rv_list.layoutManager =
            LinearLayoutManager(activity)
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

    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler) {
        // A new filter restarts at page 1 with the new ids; null ids become an empty string.
        mEventId = event.ids ?: ""
        mPage = 1
        getServerData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }
    /**
     * 无数据状态
     */
    private lateinit var qsEmptyView: QsEmptyView
    fun addEmptyView() {

        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("暂时未有即时比分哦")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Stays in LOADING until the first response switches it to EMPTY or ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.emptyView = qsEmptyView
    }

    var mPage = 1
    var mEventId = ""
    override fun initData() {
        // A page shown after the filter was chosen starts with it.
        mEventId = mMatchFilterIds ?: ""
        // Must run before getServerData, since the callback uses the lateinit qsEmptyView.
        addEmptyView()
        getServerData()
        refresh_layout.setOnRefreshListener {
            // Clears the no-more-data flag so load-more works again after the list was exhausted.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener {
            mPage += 1
            getServerData()
        })
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.data.get(position)
            //去详情
            ArouterUtils.toMatchDetails(data.matchId)
        }
    }

    public fun getServerData() {
        ApiManager.getScoreNow(mEventId, mPage) { code, msg, data ->
            try {
                // mPage is read when the response arrives, so it chooses which indicator to
                // finish.
                if (mPage == 1)
                    refresh_layout.finishRefresh()
                else
                    refresh_layout.finishLoadMore()
                if (code == 200) {
                    if (mPage == 1) {
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        if (data != null)
                            mAdapter.setNewData(data.result?.data)
                        else
                            mAdapter.setNewData(arrayListOf())
                    } else
                        mAdapter.addData(
                            data?.result?.data ?: arrayListOf()
                        )
                } else
                    qsEmptyView.showState(QsEmptyView.ERROR)
                // A missing total counts as 0, which also ends paging. With a total of 25 and
                // pages of 10, a size of 30 after page 3 passes the check.
                if (mAdapter.data.size >= (data?.result?.total ?: 0))
                    refresh_layout.finishLoadMoreWithNoMoreData()
            } catch (e: Exception) {
                // Any exception thrown inside the callback leaves the view in ERROR.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
