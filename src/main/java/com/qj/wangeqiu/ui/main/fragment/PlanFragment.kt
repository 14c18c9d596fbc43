/*
 * Hosts four tabs over a ViewPager: the first two show plan list fragments, and the last two only
 * open separate ranking activities. Titles come from mTitleDataList and are drawn by a
 * MagicIndicator CommonNavigator bound to the pager, so both swiping and tapping a title go
 * through the page listener. When page 2 or 3 is selected, the listener starts the matching
 * activity and moves the pager back to currentPostion, which is the last of pages 0 or 1 shown.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.common.FragmentPageAdapter
import com.qj.wangeqiu.R
import com.qj.wangeqiu.ui.user.activity.RateRankAcitivity
import com.qj.wangeqiu.ui.user.activity.SuccessiveWinAcitivity
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.frag_plan.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.startActivity

class PlanFragment : CommonBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_plan
    }

    /**
     * The order must match the fragment order in initFragmentData, because a title's index is used
     * as the pager position.
     */
    private var mTitleDataList =arrayOf("专家","新手","连红榜","胜率榜")
    override fun initView() {
        initFragmentData()
    }

    override fun initData() {


    }

    private fun initFragmentData(){
        val mFragment = ArrayList<Fragment>()
        val bundle= Bundle()
        // Only the second page gets the "type" argument; the first page is a separate expert
        // fragment with no arguments.
        bundle.putString("type","1")
        var fragment= PlanTypeFragment()
        fragment.arguments=bundle
        mFragment.add(PlanTypeExpertFragment())
        mFragment.add(fragment)
        // These give the pager four positions to match the four titles, and they never stay on
        // screen because selecting them snaps the pager back.
        mFragment.add(EmptyFragment())
        mFragment.add(EmptyFragment())

        val mAdapter= FragmentPageAdapter(childFragmentManager,mFragment)
        view_pager.adapter=mAdapter
        view_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Jumping back right away keeps the blank page from staying visible after the
                // activity closes.
                if(position==2){
                    activity?.startActivity<SuccessiveWinAcitivity>()
                    view_pager.currentItem=currentPostion
                    return
                }
                if(position==3){
                    view_pager.currentItem=currentPostion
                    activity?.startActivity<RateRankAcitivity>()
                    return
                }
                else{
                    // Only positions 0 and 1 are stored, so the snap-back always lands on a real
                    // list page.
                    currentPostion = position
                }
            }
        })

        val mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.setTextSize(16f)
                colorTransitionPagerTitleView.setNormalColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black59
                    )
                )
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.themecolor))
                colorTransitionPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A tap selects the page, so tapping the third or fourth title also opens
                        // its activity through onPageSelected.
                        view_pager.currentItem = index
                    }
                })
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The line is as wide as the title text and 3 dp high, converted to pixels for the
                // screen density.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }


        })
        magicIndicator.setNavigator(mCommonNavigator)

        // Keeps the indicator's highlight and scroll in step with the pager's swipes.
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    /**
     * Starts at 0, the expert page, which the pager shows first.
     */
    var currentPostion = 0
}
