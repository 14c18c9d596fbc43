/*
 * Shows a list of users ranked by win rate for a period picked from a drop-down, loaded through
 * ApiManager.getRateRank. initView sets up the list and pull-to-refresh, and initData sets up the
 * empty view and loads the first page. Every refresh or period choice sets mPage back to 1 and
 * calls getServerData again with the current mType. The callback replaces the adapter data on
 * success and switches the shared qsEmptyView state on failure.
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
import com.qj.wangeqiu.model.user.SuccessiveRankBean
import com.qj.wangeqiu.ui.news.adapter.RateRandAdapter
import com.qj.wangeqiu.ui.widget.CustomPopWindow
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_raterank.*

class RateRankAcitivity : CommonBaseActivity() {
    // Page counter: getServerData replaces the list when it is 1 and appends to it otherwise.
    var mPage = 1
    val mAdapter by lazy { RateRandAdapter() }
    private lateinit var qsEmptyView: QsEmptyView
    // Period code sent to getRateRank: "0" for 3 days, "1" (the default) for 7 days and "2" for 30
    // days, set by the pop-up items.
    var mType = "1"
    // Assigned each time the pop-up opens, so item clicks dismiss the window built most recently.
    private lateinit var mCustomPopWindow: CustomPopWindow

    override fun layoutId(): Int {
        return R.layout.act_raterank
    }

    override fun initView() {
        fitScreen()
        setTitle("胜率榜")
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
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears any no-more-data state so that loading can go on after the reset to page
                // 1.
                refresh_layout.resetNoMoreData()
                mPage = 1
                getServerData()
            }
        })

        tv_right_title.click {
            initPopWindow()
        }
    }

    // Builds a new window on every tap of tv_right_title, anchored below it at offsets -5 and 12
    // with the background dimmed to 0.7 alpha.
    private fun initPopWindow() {
        val contentView = LayoutInflater.from(this@RateRankAcitivity)
            .inflate(R.layout.popwindow_successive, null)

        //创建并显示popWindow
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this@RateRankAcitivity)
            .setView(contentView)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .create()
            .showAsDropDown(tv_right_title, -5, 12
            )

        contentView.findViewById<TextView>(R.id.tv_3day).click {
            mType = "0"
            tv_right_title.text = "近3天"
            mCustomPopWindow.dissmiss()
            // autoRefresh fires the OnRefreshListener from initView, which resets mPage and
            // reloads with the new mType.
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

    override fun initData() {
        // Opens the personal page for the tapped row by using its position as an index into the
        // adapter's current data.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            ArouterUtils.toPersonalActivity(mAdapter.data[i].userId)
        }
        // Must run before getServerData, because the callback calls showState on the lateinit
        // qsEmptyView.
        addEmptyView()
        getServerData()
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this);
        qsEmptyView.setEmprtyText("可惜可惜")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView);
    }

    fun getServerData() {
        ApiManager.getRateRank(mType) { code, msg, bean ->
            try {
                // Stops the refresh animation before checking the result, so it ends on success
                // and on failure alike.
                refresh_layout.finishRefresh()
                if (code == 200) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)

                        if (bean != null) {

                            mAdapter.setNewData(bean.result.data);
                        } else {
                            // On success with a null bean, the list is replaced with an empty one,
                            // so the adapter falls back to its empty view.
                            mAdapter.setNewData(ArrayList<SuccessiveRankBean.DataItem>())
                        }
                    } else {
                        val data = bean?.result?.data ?: ArrayList()
                        mAdapter.addData(data);
                    }
                } else {
                    qsEmptyView.showState(1);
                }
            } catch (e: Exception) {
                // Any exception while applying the response gives the same empty-view state as a
                // non-200 code.
                qsEmptyView.showState(1);
            }
        }

    }
}
