/*
 * Shows a paged list of the user's quiz entries, and tapping a row opens that match's details.
 * initData installs the empty view and then requests page mPage. The callback in getServerData
 * replaces the rows when mPage is 1 and appends them otherwise. Pull-to-refresh resets mPage to 1,
 * and load-more increments it, so the callback reads whatever mPage holds when the response
 * arrives.
 */
package com.qj.wangeqiu.ui.news.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.ui.news.adapter.MatchQuizAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.layout_matchquiz.*

class QuizHistoryAcitvity : CommonBaseActivity() {

    // Assigned in addEmptyView, which initData runs before the first request, so the callback can
    // use it.
    private lateinit var qsEmptyView: QsEmptyView
    var mPage = 1
    val mAdapter by lazy { MatchQuizAdapter() }
    override fun layoutId(): Int =  R.layout.layout_matchquiz

    override fun initView() {
        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }
        setTitle("竞猜记录")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 10, true, color(R.color.dividerClolor)))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toMatchDetails(mAdapter.data[position].matchId)
        }
    }

    override fun initData() {
        addEmptyView()
        getServerData()
        refresh_layout.setOnRefreshListener {
            // Re-enables load-more, which the total check in getServerData may have turned off.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        refresh_layout.setOnLoadMoreListener {
            mPage++
            getServerData()
        }
    }

    //添加空布局
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this).apply {
            setEmprtyText("你还没有竞猜过比赛哦。")
            setResIcon(R.mipmap.icon_empty_list)
            showState(QsEmptyView.LOADING)
        }
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getServerData() {
        ApiManager.getMatchQuizList(mPage){ code, msg, data ->
            try {
                // Closes the refresh or load-more indicator that matches the page being loaded.
                if (mPage == 1) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
                if (code == 200) {
                    if (mPage == 1) {
                        qsEmptyView.showState(QsEmptyView.EMPTY)
                        data?.let {
                            mAdapter.setNewData(it.result?.data)
                        }?:mAdapter.setNewData(arrayListOf())
                    } else {
                        mAdapter.addData(data?.result?.data ?: arrayListOf())
                    }
                } else {
                    qsEmptyView.showState(QsEmptyView.ERROR)
                }
                // For example, with a total of 25, load-more stops once 25 rows are held; a
                // missing total counts as 0 and stops it at once.
                if (mAdapter.data.size >= (data?.result?.total?:0)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception while updating the list shows the error state instead.
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }
}
