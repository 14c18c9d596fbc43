/*
 * Shows a ranked list in a RecyclerView, loaded through ApiManager.getSuccessive for a period the
 * user picks from a drop-down popup. initView sets up the list and pull-to-refresh, initData
 * attaches the empty view and runs the first load, and every later load goes through the refresh
 * listener. mType and mPage hold the current query. qsEmptyView is shared by setup and the load
 * callback.
 */
package com.qj.wangeqiu.ui.user.activity

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.ui.news.adapter.SuccessiveAdapter
import com.qj.wangeqiu.ui.widget.CustomPopWindow
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_successive.*

/**
 * function:连胜榜
 */
class SuccessiveWinAcitivity : CommonBaseActivity() {
    // Pull-to-refresh sets this back to 1. getServerData replaces the list when it is 1 and
    // appends otherwise.
    var mPage: Int = 1
    val mAdapter: SuccessiveAdapter by lazy {
        SuccessiveAdapter()
    }
    // Period code sent to getSuccessive. It starts as "1", the same as the 7-day option, and the
    // popup sets it to "0", "1" or "2".
    var mType: String = "1"
    override fun initView() {
        fitScreen()
        setTitle("连红榜")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1,
                3,
                true,
                color(R.color.dividerClolor)
            )
        )
        // Clears the no-more-data flag and resets the page, then reloads with the current mType.
        refresh_layout.setOnRefreshListener {
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }
        tv_right_title.click { initPopWindow() }
    }

    private lateinit var mCustomPopWindow: CustomPopWindow
    // Each call inflates a new content view and builds a new popup. Each option sets mType and the
    // title, then calls autoRefresh, which runs the refresh listener to reload.
    private fun initPopWindow() {
        //处理popWindow 显示内容
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.popwindow_successive, null)
        //创建并显示popWindow
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f)
            .create()
            .showAsDropDown(
                tv_right_title,
                -5,
                12
            )
        contentView.findViewById<TextView>(R.id.tv_3day).click {
            mType = "0"
            mCustomPopWindow.dissmiss()
            tv_right_title.text = "近3天"
            refresh_layout.autoRefresh()
        }
        contentView.findViewById<TextView>(R.id.tv_7day).click {
            mType = "1"
            tv_right_title.text = "近7天"
            mCustomPopWindow.dissmiss()
            refresh_layout.autoRefresh()
        }
        contentView.findViewById<TextView>(R.id.tv_30day).click {
            mType = "2"
            tv_right_title.text = "30天"
            mCustomPopWindow.dissmiss()
            refresh_layout.autoRefresh()
        }

    }


    override fun layoutId(): Int {
        return R.layout.act_successive
    }

    override fun initData() {
        // Opens the profile for the userId of the clicked row.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(mAdapter.data[position].userId)
        }
        // Must run before getServerData, because the load callback calls qsEmptyView.showState.
        addEmptyView()
        getServerData()
    }

    private lateinit var qsEmptyView: QsEmptyView
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("可惜可惜")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)
    }

    fun getServerData() {
        ApiManager.getSuccessive(mType) { code, mes, data ->
            try {
                // Runs first, so the refresh indicator stops on every path, including errors.
                refresh_layout.finishRefresh()
                if (code == 200) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        if (data != null)
                            mAdapter.setNewData(data.result.data)
                        else {
                            // Null data becomes an empty list, so the adapter shows qsEmptyView.
                            mAdapter.setNewData(ArrayList())
                        }
                    } else {
                        mAdapter.addData(data?.result?.data ?: ArrayList())
                    }
                } else {
                    // A non-200 code and any thrown exception both show empty-view state 1 and
                    // leave the list as it was.
                    qsEmptyView.showState(1)
                }
            } catch (e: Exception) {
                qsEmptyView.showState(1)
            }
        }
    }

}
