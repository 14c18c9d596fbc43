/*
 * Shows a paged list of one user's plans in a refreshable RecyclerView, using the signed-in user's
 * id when no "userId" argument is given. initView wires the list, the refresh and load-more
 * listeners and the event registration. initData then reads the argument, installs the empty view
 * and loads page one. Every load goes through getFriendLists, which uses mPage to choose between
 * replacing or appending rows and which indicator to stop. A posted EventPutSucces causes an
 * automatic refresh.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.EventBusUtil
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.EventPutSucces
import com.qj.wangeqiu.ui.main.adapter.UserPlanListAdapter
import com.qj.wangeqiu.ui.news.activity.PublishPlanActivity
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.layout_justrv.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class PlanByUserFragment : CommonBaseFragment() {

    /**
     * Page index starting at 1; refresh resets it to 1 and load-more advances it before the
     * request is sent.
     */
    var mPage = 1

    /**
     * Replaced in initData; if it becomes null there, getFriendLists falls back to UserManager's
     * id.
     */
    var mUserId : String? = "0"

    val mAdapter: UserPlanListAdapter by lazy { UserPlanListAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.layout_justrv
    }

    override fun initView() {
        EventBusUtil.register(this)
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = mAdapter

        refresh_layout.setOnRefreshListener {
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            refresh_layout.resetNoMoreData()
            mPage=1
            getFriendLists()

        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getFriendLists()
        }
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ArouterUtils.toPlanDetails(mAdapter.data[i].id?:"")
        }
    }





    private lateinit var qsEmptyView: QsEmptyView
    /**
     * Must run before any getFriendLists callback, because the callback uses the lateinit
     * qsEmptyView. It starts in the LOADING state until the first response arrives.
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("还没有发布过计划哦，点击前去发布")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.click {
            activity?.startActivity<PublishPlanActivity>()
        }
        qsEmptyView.showState(QsEmptyView.LOADING)
        mAdapter.emptyView = qsEmptyView
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun EventPutSucces(event: EventPutSucces) {
        // This runs the refresh listener, which resets the list to page 1 and reloads it.
        refresh_layout.autoRefresh()
    }

    override fun initData() {

        mUserId = arguments?.getString("userId")
        // Pull-to-refresh is disabled when a specific user's plans are shown
        if (!mUserId.isNullOrEmpty()){
            refresh_layout.setEnableRefresh(false)
        }

        addEmptyView()
        getFriendLists()
    }
    private fun getFriendLists() {
        val userId= mUserId ?: UserManager.getUserId()
        // The callback changes views only while refresh_layout still exists.
        ApiManager.getPlanListByUser(userId?:"",mPage){code,msg,data->
            if (refresh_layout!=null){

                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && data != null ) {
                    qsEmptyView.showState(QsEmptyView.EMPTY)
                    if (mPage == 1) {
                        mAdapter.setNewData(data.result.data)
                    } else {
                        mAdapter.addData(data.result.data?: arrayListOf())
                    }
                    // Load-more is closed once the rows reach the server total, for example 25
                    // rows after three pages of 10 with a total of 25.
                    if (mAdapter.data.size >= data.result.total) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // A failed later page is asked for again by the next load-more.
                    if (mPage > 1) mPage--
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
            }


        }
    }





}
