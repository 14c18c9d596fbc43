/*
 * Shows a paged list of matches in which load-more fetches later pages appended at the bottom and
 * pull-down fetches earlier pages inserted at the top. A single list, mDatas, is shared by the
 * adapter and the date decoration; getServerData changes it in place, then filterData re-marks
 * date headers before the adapter is notified. Each trigger sets mType before calling
 * getServerData, and mType picks both the page counter and where results go. When the event name
 * is "预约", one unpaged request loads the user's subscribed matches and pull-down is disabled. In
 * that mode, login and MatchFocus events received over EventBus reload the list.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.LoginEvent
import com.qj.wangeqiu.model.event.MatchFocus
import com.qj.wangeqiu.model.news.MatchListsBean
import com.qj.wangeqiu.ui.news.adapter.MatchPlayListAdapter
import com.qj.wangeqiu.ui.widget.MatchDateDecoration
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.utils.AnimUtil
import kotlinx.android.synthetic.main.layout_matchlist.*

import org.greenrobot.eventbus.Subscribe

/**
 * 赛程列表
 */

class SoccerMatchFragment : CommonBaseFragment() {

    /**
     * Page counters for each direction. A pull-down increments mPageLast before requesting, so the
     * first pull-down asks for page 1.
     */
    private var mPageFuture = 1
    private var mPageLast = 0
    private lateinit var qsEmptyView: QsEmptyView

    var mEventName: String? = ""
    /**
     * 1 means load-more with mPageFuture, and 0 means pull-down with mPageLast.
     */
    var mType = 1
    /**
     * The same instance goes to MatchDateDecoration and the adapter, so it is cleared and filled
     * rather than reassigned.
     */
    var mDatas = ArrayList<MatchListsBean.DataItem>()

    override fun getLayoutId(): Int {
        return R.layout.layout_matchlist
    }

    val mAdapter: MatchPlayListAdapter by lazy {
        MatchPlayListAdapter()
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)

        // Removing an existing decoration keeps only one date decoration if initView runs again on
        // the same RecyclerView.
        if (rv_list.itemDecorationCount > 0) {
            rv_list.removeItemDecorationAt(0)
        }
        rv_list.addItemDecoration(MatchDateDecoration(activity!!, mDatas))
        rv_list.adapter = mAdapter
        refresh_layout.setOnRefreshListener { //加载下一页数据
            refreshData()
        }


        mAdapter.setNewData(mDatas)
        refresh_layout.setOnLoadMoreListener { //加载下一页数据
            mType = 1
            mPageFuture++
            getServerData()
        }
        iv_refresh.click {
            // Returns early when ClickUtils.isDoubleClick(3000) reports a repeat tap. Otherwise it
            // resets both counters and reloads from the first future page.
            if (ClickUtils.isDoubleClick(3000)) return@click
            mPageLast = 0
            mPageFuture = 1
            mType = 1
            // In "预约" mode, refresh stays disabled as set in initData.
            if (mEventName != "预约") {
                refresh_layout.resetNoMoreData()
                refresh_layout.setEnableRefresh(true)
            }
            AnimUtil.animRolateAndScale(iv_refresh)
            getServerData()
        }

    }

    private fun refreshData() {
        refresh_layout.resetNoMoreData()
        mType = 0
        mPageLast++
        getServerData()
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        mAdapter.setOnItemClickListener { _, _, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
        mEventName = arguments?.getString("eventname")
        // "全部" is sent to the server as a single space.
        if (mEventName == "全部") mEventName = " "
        if (mEventName == "预约") {
            refresh_layout.setEnableRefresh(false)
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        addEmptyView()
        getServerData()
    }


    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("近期没有比赛哦，下拉查看历史比赛")
        if (mEventName == "预约") {
            qsEmptyView.setEmprtyText("您还没有预约比赛")
        }
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.setEmptyView(qsEmptyView)
    }

    @Subscribe
    fun loginEvent(event: LoginEvent) {
        //登录后获取预约数据
        if (mEventName == "预约") {
            // The event can arrive after the view is gone, when refresh_layout is null. The list is
            // reloaded as on the first load, in the server's order, not through the pull-down path.
            if (refresh_layout != null) {
                mType = 1
                getServerData()
            }
        }
    }

    @Subscribe
    fun MatchFocus(event: MatchFocus) {
        if (mEventName == "预约") {
            if (refresh_layout != null) {
                mType = 1
                getServerData()
            }
        }
    }

    private fun getServerData() {
        // After two pull-downs with mType 0, mPage is 2. With mType 1 it is the current
        // mPageFuture.
        val mPage = if (mType == 1) mPageFuture else mPageLast
        if (mEventName == "预约") {
            // Without a login, only the prompt is shown and no request is made.
            if (!UserManager.isLogin()) {
                qsEmptyView.setEmprtyText("请登录后预约比赛")
                qsEmptyView.showState(QsEmptyView.EMPTY)
                refresh_layout.finishRefresh()
                return
            }
            qsEmptyView.setEmprtyText("您还没有预约比赛")
            ApiManager.getSubscribeLists { errCode, errMsg, result ->
                try {
                    if (errCode == 200) {
                        refresh_layout.finishRefresh()
                        // The subscribed list is replaced wholesale on success and does not use
                        // mPage. On a non-200 code, the old items stay.
                        mDatas.clear()
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        result?.let {
                            if (mType == 0) { //下拉刷新，倒序添加到顶部
                                mDatas.addAll(it.data?.reversed() ?: ArrayList())
                            } else {
                                mDatas.addAll(it.data ?: ArrayList())
                            }
                        }
                    } else {
                        qsEmptyView.showState(QsEmptyView.ERROR)
                    }

                    // This runs on success and failure alike, so every item shown in this mode is
                    // marked subscribed.
                    mDatas.forEach { it.is_subscrible = true }
                    filterData()
                    mAdapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
            }
            return
        }

        ApiManager.getMatchList(mEventName ?: "", mType, mPage) { errCode, errMsg, result ->
            try {

                if (mType == 1) {
                    refresh_layout.finishLoadMore()
                } else {
                    refresh_layout.finishRefresh()
                }

                // A missing payload ends paging in the current direction. Load-more shows
                // no-more-data, and pull-down is switched off.
                if (result?.result == null) {
                    if (mType == 1) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    } else {
                        refresh_layout.setEnableRefresh(false)
                    }
                }
                if (errCode == 200 && result != null) {
                    // The first future page replaces the list. Later pages append, and pull-down
                    // pages go to the top.
                    if (mPage == 1 && mType == 1) {
                        mDatas.clear()
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        if (mType == 0) { //下拉刷新，倒序添加到顶部
                            mDatas.addAll(result.result?.data?.reversed() ?: ArrayList())
                        } else {
                            mDatas.addAll(result.result?.data ?: ArrayList())
                        }
                    } else {
                        if (mType == 1) {
                            mDatas.addAll(result.result?.data ?: ArrayList())
                        } else {
                            // The page is reversed before insertion at index 0. A page [A, B, C]
                            // lands as C, B, A ahead of the old items.
                            mDatas.addAll(0, result.result?.data?.reversed() ?: ArrayList())
                        }
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                //过滤日期
                filterData()

                // If the first future page leaves the list empty, it retries once in pull-down
                // mode with the current mPageLast, unchanged. The adapter is notified only on the
                // non-retry path.
                if (mType == 1 && mPage == 1 && mDatas.size == 0) {
                    mType = 0
                    getServerData()
                } else {
                    mAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }

    //悬浮显示的日期，同一天只在第一个显示，最后一个分割线加长
    private fun filterData() {
        // n is the index of the current item, so n - 1 is the item just before it.
        var n = 0
        // Holds the days already seen, so a day only gets a header at its first occurrence
        // anywhere in the list.
        val days = HashSet<String>()
        mDatas.forEach {
            it.isDateHead = ""
            it.matchTime?.let { date ->
                if (date.isNotBlank()) {
                    // The first ten characters of matchTime serve as the day key.
                    val day = date.substring(0, 10)
                    if (!days.contains(day)) {
                        // When a new day starts, the previous item is marked as its group's last.
                        // For days X, X, Y, item 0 and item 2 get headers, and item 1 gets
                        // isGroupLast.
                        if (n > 0) {
                            mDatas[n - 1].isGroupLast = true
                        }
                        it.isDateHead = date
                        days.add(day)
                    }
                }
            }
            n++
        }
    }

}
