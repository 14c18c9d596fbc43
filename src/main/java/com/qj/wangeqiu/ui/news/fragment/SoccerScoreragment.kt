/*
 * Builds a four-page tab screen: a ViewPager of child fragments held by
 * FragmentPageNoDestroyAdapter, with a MagicIndicator title strip above it whose titles come from
 * mTitleDataList. All setup runs once from initView. Tapping a title switches the pager page, and
 * ViewPagerHelper keeps the strip in step when the pager is swiped.
 */
package com.qj.wangeqiu.ui.news.fragment

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.common.FragmentPageNoDestroyAdapter
import com.qj.wangeqiu.R
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.frag_eventsccore.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SoccerScoreragment :CommonBaseFragment(){

    override fun getLayoutId(): Int {
        return R.layout.frag_eventsccore
    }
    override fun initData() {

    }

    override fun initView() {
        initFragmentData()
    }

    private fun initFragmentData() {
        // Fragment order is the tab order: the page at index n must match mTitleDataList[n],
        // because the navigator and the pager share indices.
        var list: ArrayList<Fragment> = ArrayList()
        list.add(MatchScoreTodayFragment())
        list.add(MatchScoreResultFragment())
        list.add(MatchScoreFutureFragment())
        list.add(MatchScoreFoucsFragment())
        // Using the child fragment manager ties the pages' lifecycle to this fragment rather than
        // to the activity.
        var fragmentAdapter = FragmentPageNoDestroyAdapter(getChildFragmentManager(),list)
        view_pager.adapter = fragmentAdapter
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the titles across the strip's full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The title count comes from the array, not from the fragment list. Both hold four
                // entries, so any page added or removed must be changed in both places.
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val   simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text =  mTitleDataList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black59)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.themecolor)
                simplePagerTitleView.setOnClickListener{
                    // Changing the pager page also moves the indicator, through the binding made
                    // at the end of setup.
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline is sized to the title text width and drawn 3 dp high.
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
     * This property initializer runs at construction, so the array is already filled when initView
     * builds the navigator.
     */
    private var mTitleDataList = arrayOf("即时", "赛果", "赛程", "关注")

}
