/*
 * Shows a paged, pull-to-refresh list of expert plans filtered by a three-tab strip, plus a row of
 * rate-ranked users above it. initView wires the list, the ranking header click and the tabs.
 * initData then builds the empty view, makes the first requests and hooks refresh and load-more.
 * Tabs, refresh and load-more all change the shared mPage and mRank fields before calling
 * getServerData. getServerData reads mPage to decide whether to replace the list or append to it.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.widget.RefreshLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.news.PlanBean
import com.qj.wangeqiu.ui.main.adapter.PlanListAdapter
import com.qj.wangeqiu.ui.user.activity.RateRankAcitivity
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import java.text.DecimalFormat

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.startActivity

class PlanTypeExpertFragment : CommonBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.frag_planmainlist
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
            RVDividerHeightMargin(
                requireActivity(),
                1,
                15,
                true,
                color(R.color.dividerClolor)
            )
        )
        /**
         * 跳转方案详情
         */
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            // A plan with a null id still navigates, passing an empty string.
            ArouterUtils.toPlanDetails(item.id ?: "")
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_good_condition).click {
            activity?.startActivity<RateRankAcitivity>()
        }
        // Tabs are built here, before initData's first request, so mRank's default "1" matches the
        // first tab.
        initFragmentData()

    }

    override fun initData() {
        // Must run before getServerData, because its callback uses the lateinit qsEmptyView.
        addEmptyView()
        getServerData()
        getGoodStateData()
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            requireView().findViewById<RefreshLayout>(R.id.refresh_layout).resetNoMoreData()
            mPage = 1
            getServerData()
        }
        requireView().findViewById<RefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The page is bumped before the request, so page 1 becomes 2 and the reply is appended
            // rather than replacing the list.
            mPage++
            getServerData()
        }

    }

    /**
     * Sent as the first argument of the plan request and not changed anywhere in this class.
     */
    var mType = "0"
    /**
     * Set by tab clicks to the tab index plus one, so it is "1", "2" or "3".
     */
    var mRank = "1"
    val mAdapter: PlanListAdapter by lazy { PlanListAdapter() }
    private var mTitleDataList = arrayOf("最新", "高胜率", "正在连红" )
    /**
     * The pattern "#0" prints whole numbers with no decimals, so a rate of 66.7 shows as 67.
     */
    var df: DecimalFormat = DecimalFormat("#0")
    var mPage = 1
    fun getServerData() {
        // One callback serves both refresh and load-more; mPage == 1 picks the refresh path each
        // time.
        ApiManager.getPlanExpertList(mType, mRank, mPage) { code, msg, data ->
            try {
                dissmissLoading()
                // The matching finish call is made before the result is checked, so the spinner
                // stops on failure too.
                if (mPage == 1) {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
                if (code == 200 && data != null) {
                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        // Page 1 replaces the list; the empty view's state is set to 0 before the
                        // data lands.
                        mAdapter.setNewData(data.result.data)
                    } else {
                        // A later page appends, and a null list adds nothing.
                        mAdapter.addData(data.result.data ?: ArrayList())
                    }
                } else {
                    qsEmptyView.showState(1)
                }

                // When data is null, last_page falls back to 0, so any page count ends paging.
                // With last_page 3, loading page 3 marks no more data.
                if (mPage >= (data?.result?.last_page ?: 0)) {
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                }
            } catch (e: Exception) {
                // Any exception while handling the reply, such as requireView failing once the
                // view is gone, switches the empty view to state 1.
                qsEmptyView?.showState(1)
            }

        }
    }

    private lateinit var qsEmptyView: QsEmptyView

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(requireActivity())
        qsEmptyView.setEmprtyText("还没有最新计划发布哦。")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Starts in state 3 until the first reply changes it.
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)

    }

    /**
     * 初始化 标签数据
     */
    private fun initFragmentData() {
        val commonNavigator = CommonNavigator(requireActivity())
        // With adjust mode off, titles keep their own width and the strip scrolls instead of
        // splitting the width evenly.
        commonNavigator.adjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorFlipPagerTitleView(context)
                commonPagerTitleView.text = mTitleDataList[index]
                commonPagerTitleView.textSize = 14.5f
                commonPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.text666666))
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black))
                commonPagerTitleView.setOnClickListener {
                    // Quick repeat taps are dropped, so a tab does not fire two requests.
                    if (ClickUtils.isDoubleClick()) return@setOnClickListener
                    // No pager drives this indicator, so the selection is pushed by hand and the
                    // navigator redrawn. Tapping index 2 selects the third title and sets mRank to
                    // "3".
                    requireView().findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                    commonNavigator.notifyDataSetChanged()
                    requireView().findViewById<RefreshLayout>(R.id.refresh_layout).resetNoMoreData()
                    // Switching tabs restarts at page 1 so the reply replaces the list.
                    mPage = 1
                    mRank = "${index+1}"
                    showLoadingDialog()
                    getServerData()
                }
                return commonPagerTitleView
            }

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The line under the selected title is as wide as that title's text.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
    }

    /**
     * 获取胜率排行
     */
    private fun getGoodStateData() {
        ApiManager.getRateRank("0") { code,
                                      msg,
                                      data ->
            // A reply that comes after the page is gone is dropped.
            if (code == 200 && data != null && view != null) {
                // Old rows are cleared first, so a repeated call does not duplicate the ranking.
                requireView().findViewById<LinearLayout>(R.id.ll_rank_list).removeAllViews()
                data.result.data?.forEach { item ->
                    var childView = View.inflate(requireActivity(), R.layout.item_goodstate, null)
                    // A failure filling one row, such as a rate that does not parse as a number,
                    // leaves that row partly filled but still added.
                    try {
                        childView.findViewById<TextView>(R.id.tv_name).text = item.userNickname
                        withDefaltUserPhoto(childView.findViewById<RoundedImageView>(R.id.iv_picture), item.userPicture)
                        childView.findViewById<TextView>(R.id.tv_rate).text = "3天胜率" + df.format(item.rate.toFloat()) + "%"
                    } catch (e: java.lang.Exception) {
                    }
                    // Each row opens the profile of its own user id.
                    childView.click {
                        ArouterUtils.toPersonalActivity(item.userId)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_rank_list).addView(childView)
                }

            }
        }
    }

}
