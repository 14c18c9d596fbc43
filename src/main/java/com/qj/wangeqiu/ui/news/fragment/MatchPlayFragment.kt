/*
 * Shows a row of scrollable tab titles above a ViewPager, with one SoccerMatchFragment page per
 * distinct tag name. initView builds the pager adapter and the navigator. initData then fetches
 * the tag list, and notifyTab rebuilds the titles and pages from it. mTitles and mFragments are
 * filled together, so title index i always belongs to page index i. Both adapters read those two
 * lists live. initView must run before notifyTab, because mFragments and mFragAdapter are
 * lateinit.
 */
package com.qj.wangeqiu.ui.news.fragment

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.common.FragmentLargeAdapter
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.news.PlayTagBean

import kotlinx.android.synthetic.main.frag_soccercontest.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView

class MatchPlayFragment : CommonBaseFragment() {

    /**
     * Raw tag list from the last request, including the two fixed entries. notifyTab deduplicates
     * it into mTitles.
     */
    val mTabLists by lazy { ArrayList<PlayTagBean.ResultItem>() }

    val mTitles = ArrayList<String>()

    /**
     * 分类列表
     */
    lateinit var mFragments: ArrayList<CommonBaseFragment>

    /**
     * view pager adapter
     */
    lateinit var mFragAdapter: FragmentLargeAdapter
    val commonNavigator by lazy { CommonNavigator(activity) }

    override fun getLayoutId() = R.layout.frag_soccercontest

    override fun initView() {
        mFragments = ArrayList()
        mFragAdapter = FragmentLargeAdapter(childFragmentManager, mFragments)
        view_pager.adapter = mFragAdapter
        // Keeps one page on each side of the current page alive.
        view_pager.offscreenPageLimit = 1
        initTab()
    }

    /**
     * 初始化Tab选项
     */
    private fun initTab() {
        // The navigator scrolls so that the selected title sits at 65% of its width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Reads mTitles on each call, so commonNavigator.notifyDataSetChanged picks up a
            // rebuilt list.
            override fun getCount() = mTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val customtitleView = ColorFlipPagerTitleView(context)
                customtitleView.text = mTitles[index]
                customtitleView.textSize = 16f
                customtitleView.normalColor = ContextCompat.getColor(context, R.color.black59)
                customtitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.themecolor)
                customtitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return customtitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline width follows the title text rather than the whole tab slot.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }



        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    /**
     * 动态更新Tab列表信息
     */
    private fun notifyTab() {
        mTitles.clear()
        mFragments.clear()
        mTabLists.forEach {
            // The first item with a given shortNameZh wins. For example, names A, B, A give the
            // tabs A and B, and only two pages.
            if (!mTitles.contains(it.shortNameZh)) {
                mTitles.add(it.shortNameZh)
                //赛况数据
                val bundle = Bundle()
                // The page reads its tag name from the "eventname" argument.
                bundle.putString("eventname", it.shortNameZh)
                val soccerMatchFragment = SoccerMatchFragment()
                soccerMatchFragment.arguments = bundle
                mFragments.add(soccerMatchFragment)
            }
        }
        // Both adapters are notified, so the title count and the page count stay equal.
        commonNavigator.notifyDataSetChanged()
        mFragAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        getServerData()
    }


    private fun getServerData() {
        //联赛tag列表
        mTabLists.clear()
        ApiManager.getPlayTag { code, msg, bean ->
            mTabLists.add(PlayTagBean.ResultItem("-1", "all", "全部"))
            mTabLists.add(PlayTagBean.ResultItem("-1", "booking", "预约"))
            if (code == 200 && bean != null) {
                // A null result adds no further tabs.
                mTabLists.addAll(bean.result ?: ArrayList())
            }
            notifyTab()
        }
    }


}
