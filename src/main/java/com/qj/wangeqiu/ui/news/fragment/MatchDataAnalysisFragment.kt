/*
 * Shows a match's odds table for one of three market tabs, loaded by match id. initView sets up a
 * three-column tab grid, a divided list and an empty view that starts in the loading state.
 * initData reads the "matchId" argument, builds the tabs and loads the default "asia" type. Each
 * tab tap sets mSelectType and fetches again. A 200 response is flattened by filterDatas into
 * mDatas, and the table is redrawn with notifyDataSetChanged. initView must run before any
 * response arrives, because the callback uses qsEmptyView.
 */
package com.qj.wangeqiu.ui.news.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.news.MatchDetailsOdds
import com.qj.wangeqiu.ui.main.adapter.TypeSelectAdapter
import com.qj.wangeqiu.ui.main.adapter.TypeSelectBean
import com.qj.wangeqiu.ui.news.adapter.MatchDataIndexAdapter
import com.qj.wangeqiu.ui.news.adapter.MatchDataIndexBean
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.frag_matchdetailsdata.*

class MatchDataAnalysisFragment : CommonBaseFragment() {

    var mMatchID: String? = ""
    val mMenuAdapter by lazy { TypeSelectAdapter() }
    val mDataAdapter by lazy { MatchDataIndexAdapter() }
    var mSelectType = "asia" //"默认类型：asia=亚盘，eu=欧赔，bs=大小球",
    private lateinit var qsEmptyView: QsEmptyView

    var mDatas = ArrayList<MatchDataIndexBean>()

    override fun initView() {
        rv_menu.layoutManager = GridLayoutManager(activity, 3)
        rv_menu.adapter = mMenuAdapter
        tv_table.layoutManager = LinearLayoutManager(activity)
        tv_table.addItemDecoration(
            RVDividerHeightMargin(
                activity,
                1,
                4, true,
                color(R.color.dividerClolor)
            )
        )
        tv_table.adapter = mDataAdapter
        // Later updates clear and refill mDatas and call notifyDataSetChanged without calling
        // setNewData again.
        mDataAdapter.setNewData(mDatas)
        addEmptyView()
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(activity)
        qsEmptyView.setEmprtyText("比赛还没有指数数据收纳")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Starts in LOADING; the request callback switches it to EMPTY or ERROR.
        qsEmptyView.showState(QsEmptyView.LOADING)
        mDataAdapter.setEmptyView(qsEmptyView)
    }

    override fun initData() {
        // A missing argument leaves mMatchID null, and the request then sends an empty string.
        mMatchID = arguments?.getString("matchId")
        setMenuDatas()
        getServerData()
    }

    fun getServerData() {
        ApiManager.getMatchPlayodds(mMatchID ?: "", mSelectType) { status_code, _, response ->
            if (status_code == 200) {
                // EMPTY is set on every success, but the empty view only appears when filterDatas
                // adds no rows.
                qsEmptyView.showState(QsEmptyView.EMPTY)
                response?.let { filterDatas(it) }
            } else {
                // The previous tab's rows go, so the error state shows under the new tab.
                mDatas.clear()
                mDataAdapter.notifyDataSetChanged()
                qsEmptyView.showState(QsEmptyView.ERROR)
            }
        }
    }

    private fun filterDatas(data: MatchDetailsOdds) {
        mDatas.clear()
        var homeOdds = ""
        // With no result no header row is added, so the list stays empty and the empty view shows.
        if (!data.result.isNullOrEmpty()) {
            if (mSelectType == "bs") {
                // The header's second field is "bs" only on the big/small tab. Flag 0 marks the
                // header and 1 marks data rows.
                mDatas.add(MatchDataIndexBean("公司", "bs", "", 0))
            } else mDatas.add(MatchDataIndexBean("公司", "", "", 0))
            data.result.forEach {
                // A type 0 entry only stores the home value, and the next type 1 entry emits the
                // row with its own company. For example, [type 0 "0.9", type 1 "1.0"] gives
                // (company, "0.9", "1.0", 1).
                if (it.type == 0) homeOdds = it.oddsValue
                if (it.type == 1) {
                    mDatas.add(
                        MatchDataIndexBean(
                            it.company,
                            homeOdds,
                            it.oddsValue,
                            1
                        )
                    )
                    // each type 1 row closes a pair; the next pair starts without a type 0 value
                    homeOdds = ""
                }
            }
        }

        mDataAdapter.notifyDataSetChanged()

    }

    private fun setMenuDatas() {
        val menuDatas = arrayListOf(
            TypeSelectBean("亚赔", "asia", true),
            TypeSelectBean("大小球", "bs", false),
            TypeSelectBean("欧赔", "eu", false)
        )
        mMenuAdapter.setNewData(menuDatas)
        mMenuAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isDoubleClick(1000))
                return@setOnItemClickListener
            // Exactly one tab stays selected. The first one, "asia", matches the starting value of
            // mSelectType.
            menuDatas.forEach { it.isSelect = false }
            menuDatas[position].isSelect = true
            mMenuAdapter.notifyDataSetChanged()
            mSelectType = menuDatas[position].type
            getServerData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_matchdetailsdata
    }
}
