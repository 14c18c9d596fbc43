/*
 * Shows finished match scores for one chosen day, paged, filtered by event ids. initView builds a
 * six-column date strip and a score list. initData fills the strip and makes the first request.
 * Date taps, pull-to-refresh, load-more and EventBus filter events all change mPage, mSelectDate
 * or mEventId and then call getServerData. Its callback updates the refresh layout, the adapter
 * and the shared empty view.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.color
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.MatchIdsFitler
import com.qj.wangeqiu.model.news.MatchSocoreList
import com.qj.wangeqiu.ui.news.adapter.MatchDateSelectAdapter
import com.qj.wangeqiu.ui.news.adapter.MatchScoreAdapter
import com.qj.wangeqiu.ui.user.activity.mMatchFilterIds
import com.qj.wangeqiu.ui.news.adapter.MatchTempDate
import com.qj.wangeqiu.ui.widget.QsEmptyView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.act_matchresult.*

import org.greenrobot.eventbus.Subscribe

class MatchScoreResultFragment : CommonBaseFragment() {
    /**
     * Formats the days both for the date strip and for the mSelectDate request parameter, as
     * four-digit year, two-digit month and two-digit day.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private lateinit var qsEmptyView: QsEmptyView
    val mAdapter by lazy { MatchScoreAdapter() }
    val mDateSelectAdapter by lazy { MatchDateSelectAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.act_matchresult
    }

    override fun initView() {
        EventBusUtil.register(this)
        // Six columns match the six days added in setTimeDatas, so the whole strip fits in one
        // row.
        rv_menu!!.layoutManager = GridLayoutManager(activity, 6)
        rv_menu!!.adapter = mDateSelectAdapter
        rv_list!!.layoutManager = LinearLayoutManager(activity)
        rv_list!!.adapter = mAdapter
        val dividerHeightMargin = RVDividerHeightMargin(
            activity,
            1, 3, true, color(R.color.dividerClolor)
        )
        rv_list.addItemDecoration(dividerHeightMargin)
        // A tap opens the details of the tapped row's match, looked up by position in the
        // adapter's current data.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
    }

    /**
     * Registered in initView. A new filter replaces the event ids (null becomes "") and reloads
     * from page 1 for the selected day.
     */
    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler) {
        mEventId = event.ids ?: ""
        mPage = 1
        getServerData()
    }

    /**
     * Unregisters what initView registered, so no filter events reach a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * Request state read by every getServerData call. mPage is 1-based, and 1 means the data
     * replaces the list rather than being appended.
     */
    var mPage = 1
    var mEventId = ""
    var mSelectDate = ""
    /**
     * Starts in LOADING; getServerData later switches it to EMPTY or ERROR. It must exist before
     * any response arrives, because qsEmptyView is lateinit.
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("当天没有比赛哦")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.emptyView = qsEmptyView
    }

    override fun initData() {
        // A page shown after the filter was chosen starts with it.
        mEventId = mMatchFilterIds ?: ""
        addEmptyView()
        refresh_layout!!.setOnRefreshListener {
            refresh_layout!!.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        // The page is raised before the request, so the callback sees mPage > 1 and appends.
        refresh_layout!!.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        // Must run before the first getServerData, because it sets mSelectDate to yesterday;
        // otherwise the first request would go out with no date.
        setTimeDatas()
        getServerData()
    }

    // Six days ending yesterday (yesterday preselected), listed oldest first
    private fun setTimeDatas() {
        val mDateDatas = ArrayList<MatchTempDate>()
        val instance = Calendar.getInstance()
        instance.time = Date()
        // Starts from yesterday; each later add steps back one more day, giving today minus 1
        // through today minus 6.
        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), true
            )
        )
        mSelectDate = sdf.format(instance.time)
        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), false
            )
        )

        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), false
            )
        )
        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), false
            )
        )
        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), false
            )
        )
        instance.add(Calendar.DAY_OF_MONTH, -1)
        mDateDatas.add(
            MatchTempDate(
                sdf.format(instance.time), DateUtil.getWeekOfDate(
                    instance.timeInMillis.toString()
                ), false
            )
        )
        // Reverses the list in place, so index 0 is six days ago and index 5 is yesterday. Click
        // positions below index this reversed list.
        mDateDatas.reverse()
        mDateSelectAdapter.setNewData(mDateDatas)
        mDateSelectAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isDoubleClick(1000)) return@setOnItemClickListener
            mDateDatas.forEach { it.isSelect = false }
            mDateDatas[position].isSelect = true
            mDateSelectAdapter.notifyDataSetChanged()
            mSelectDate = mDateDatas[position].date
            // Reloads through the refresh layout instead of calling getServerData directly.
            refresh_layout.autoRefresh()
        }
    }

    fun getServerData() {
        ApiManager.getScoreFinal(mEventId, mSelectDate, mPage) { code, msg, body: MatchSocoreList? ->
            try {
                // The refresh or load-more animation is ended first, even when the code is not 200
                // or a later step throws.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200) {
                    if (mPage == 1) {
                        // Switched to EMPTY before the data is set, so the empty view shows it
                        // only when the day has no matches.
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        if (body != null) {
                            mAdapter.setNewData(body?.result?.data)
                        } else {
                            mAdapter.setNewData(arrayListOf())
                        }
                    } else {
                        // A null body or a null data list appends nothing instead of failing.
                        mAdapter.addData(
                            body?.result?.data
                                ?: arrayListOf()
                        )
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                // Stops load-more once the list holds the server total. For example, 25 rows
                // against a total of 25 ends paging. A null body counts as total 0, so paging also
                // stops.
                if (mAdapter.data.size >= (body?.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
