/*
 * Shows the signed-in user's own published items as two swipeable pages, plans and topics, under a
 * tab strip. initView styles the status bar, wires the back button and then calls
 * initFragmentData. initFragmentData builds both fragments for the ViewPager and a tab navigator
 * whose titles come from mTitleDataList. Binding the indicator to the pager keeps tab selection
 * and page swipes in step.
 */
package com.qj.wangeqiu.ui.user.activity

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.FragmentPageAdapter
import com.qj.wangeqiu.R
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.news.fragment.PlanByUserFragment
import com.qj.wangeqiu.ui.news.fragment.TopicByUserFragment
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView

import kotlinx.android.synthetic.main.act_mypublish.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/*
* 我的发布
* */
class MyPublishActivity : CommonBaseActivity() {
    /**
     * The order of these titles must match the order the fragments are added to fragmentList,
     * because the tabs index this array while the pager indexes the list.
     */
    private var mTitleDataList = arrayOf("计划", "话题")

    override fun initView() {
        fullScreen()
        // Any exception from the status bar calls is swallowed, so a failure there leaves the
        // default styling but still lets the back button and pages be set up.
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this,
                ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }
        click(iv_back){
            onBackPressed()
        }
        initFragmentData()
    }

    override fun layoutId(): Int {
        return R.layout.act_mypublish
    }

    override fun initData() {

    }

    private fun initFragmentData() {
        val commonNavigator = CommonNavigator(this)
        val fragmentList = ArrayList<Fragment>()
        val planFragment = PlanByUserFragment()
        val bundle = Bundle()
        // Both fragments receive the current user's id.
        bundle.putString("userId",UserManager.getUserId())
        planFragment.arguments = bundle
        fragmentList.add(planFragment)
        fragmentList.add(TopicByUserFragment().apply { arguments = bundle })
        val pagerAdapter = FragmentPageAdapter(supportFragmentManager, fragmentList)
        view_pager.adapter = pagerAdapter
        // Adjust mode makes the two titles share the strip width equally instead of scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val simplePaperTitleView = ColorFlipPagerTitleView(context)
                simplePaperTitleView.text = mTitleDataList[index]
                simplePaperTitleView.textSize = 17f
                simplePaperTitleView.normalColor = ContextCompat.getColor(context, R.color.text666666)
                simplePaperTitleView.selectedColor = ContextCompat.getColor(context, R.color.themecolor)
                // Tapping a title moves the pager to that page; the other direction, swipes
                // updating the selected tab, comes from the ViewPagerHelper binding at the end.
                simplePaperTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return simplePaperTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The underline spans only the title text width and is 3dp thick, converted to
                // pixels.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        // The binding forwards the pager's scroll and selection events to magicIndicator, which
        // passes them on to the navigator set just above.
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }
}
