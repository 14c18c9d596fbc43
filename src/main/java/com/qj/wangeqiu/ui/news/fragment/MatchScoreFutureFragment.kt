/*
 * Shows a paged list of upcoming matches for one chosen day, with a strip of six dates starting
 * tomorrow. initData seeds the filter ids from mMatchFilterIds, builds the date strip and makes
 * the first request. Pull-to-refresh, date taps and filter events reset mPage to 1 and fetch
 * again, while load-more increments it. All of these paths share mEventId, mSelectDate and mPage,
 * and getServerData's callback replaces the list on page 1 and appends to it otherwise.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.color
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
import kotlinx.android.synthetic.main.act_matchresult.*
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 类名: MatchScoreFutureFragment<br/>
 * 描述: 赛事列表<br/>
 */
class MatchScoreFutureFragment : CommonBaseFragment() {

    /**
     * Set by addEmptyView, which initData calls before any request, so getServerData's callback
     * can switch its state.
     */
    private lateinit var qsEmptyView: QsEmptyView

    //时间
    private val sdf = SimpleDateFormat("yyyy-MM-dd")

    val mAdapter: MatchScoreAdapter by lazy { MatchScoreAdapter() }
    val mDateSelectAdapter: MatchDateSelectAdapter by lazy { MatchDateSelectAdapter() }

    /**
     * Page numbers start at 1; page 1 replaces the list and ends the refresh, while higher pages
     * append and end the load-more.
     */
    var mPage: Int = 1
    /**
     * Empty when no filter ids are set, and passed as-is to getScoreFuture.
     */
    var mEventId: String = ""
    /**
     * Holds a yyyy-MM-dd string from sdf; setTimeDatas sets it to tomorrow before the first
     * request.
     */
    var mSelectDate: String = ""

    override fun getLayoutId(): Int = R.layout.act_matchresult

    override fun initView() {
        EventBusUtil.register(this)
        // Six columns match the six dates built in setTimeDatas, so the whole strip fits on one
        // row.
        rv_menu.layoutManager = GridLayoutManager(activity, 6)
        rv_menu.adapter= mDateSelectAdapter
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(activity,1, 3, true, color(R.color.dividerClolor)))
        // Uses the matchId of the tapped row from the adapter's current data, so appended pages
        // open the right match.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
    }

    /**
     * Runs on the posting thread, because no thread mode is given; null ids become an empty filter
     * and the list restarts from page 1.
     */
    @Subscribe
    fun MatchIdsFitler(event: MatchIdsFitler) {
        mEventId = event.ids ?: ""
        mPage = 1
        getServerData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching this fragment after it
        // is destroyed.
        EventBusUtil.unregister(this)
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity).apply {
            setEmprtyText("当天没有比赛哦")
            setResIcon(R.mipmap.icon_empty_list)
            // Starts in LOADING so the list shows a loading state before the first response;
            // getServerData later switches it to EMPTY or ERROR.
            showState(QsEmptyView.LOADING)
        }
        mAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        // A page shown after the filter was chosen starts with it.
        mEventId = mMatchFilterIds ?: ""
        addEmptyView()
        refresh_layout.setOnRefreshListener {
            // Clears the flag set by an earlier finishLoadMoreWithNoMoreData, so load-more works
            // again after a refresh.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
        // Must run before getServerData so the first request carries tomorrow's date rather than
        // an empty string.
        setTimeDatas()
        getServerData()
    }

    private fun setTimeDatas() {

        val mDateDatas:MutableList<MatchTempDate> = mutableListOf<MatchTempDate>()
        val instance = Calendar.getInstance()
        instance.time = Date()
        // Starts one day ahead, so on a Monday the cells run Tuesday through Sunday, with Tuesday
        // preselected.
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), true))
        mSelectDate =  sdf.format(instance.time)
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), false))
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), false))
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), false))
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), false))
        instance.add(Calendar.DATE, 1)
        mDateDatas.add(MatchTempDate(sdf.format(instance.time), DateUtil.getWeekOfDate(instance.timeInMillis.toString()), false))

        mDateSelectAdapter.setNewData(mDateDatas)

        mDateSelectAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isDoubleClick(1000)) {
                return@setOnItemClickListener
            }
            for (item in mDateDatas) {
                item.isSelect = false
            }
            mDateDatas[position].isSelect = true
            mDateSelectAdapter.notifyDataSetChanged()
            mSelectDate = mDateDatas[position].date
            // Triggers the refresh listener from initData, which resets mPage to 1 and fetches
            // matches for the new date.
            refresh_layout.autoRefresh()
        }
    }

    fun getServerData() {
        ApiManager.getScoreFuture(mEventId,mSelectDate,mPage) { code: Int, msg: String, mData: MatchSocoreList? ->
            try {
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200) {
                    when (mPage) {
                        1 -> {
                            // Set before the data arrives, so an empty page 1 shows the empty text
                            // instead of the loading state.
                            qsEmptyView.showState(QsEmptyView.EMPTY)
                            if(mData!=null){
                                mAdapter.setNewData(mData.result?.data)
                            }else{
                                mAdapter.setNewData(ArrayList())
                            }
                        }
                        else -> {
                            // A missing result or data list falls back to an empty list, so
                            // addData appends nothing.
                            var mDatas = mData?.result?.data?:ArrayList<MatchSocoreList.DataItem>()
                            mAdapter.addData(mDatas)
                        }
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                //当加载的条数大于等于总条数时显示无更多数据
                if (mAdapter.data.size >= (mData?.result?.total ?: 0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception thrown while updating the views or adapter shows the error state
                // instead of leaving the callback.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
