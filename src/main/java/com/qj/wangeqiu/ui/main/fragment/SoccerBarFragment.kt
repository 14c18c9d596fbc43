/*
 * Hosts a tabbed page whose content comes from child fragments that are shown and hidden rather
 * than replaced. The tab titles and the fragment list are both built in initData, so a title index
 * is also a fragment index and a child-fragment tag. Tapping a title calls onTabSelect, which
 * swaps the visible child. The same tap then moves the indicator to that index.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.content.Context

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseFragment
import com.qj.wangeqiu.R
import com.qj.wangeqiu.common.PublicConstants
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.ui.news.activity.PublishPlanActivity
import com.qj.wangeqiu.ui.news.activity.PutTopicActivity
import com.qj.wangeqiu.ui.news.fragment.TopicMainFragment
import com.qj.wangeqiu.ui.widget.JustPagerIndicator
import com.qj.wangeqiu.ui.widget.customview.SizeFlipPagerTitleView
import com.qj.wangeqiu.utils.DialogUtils

import kotlinx.android.synthetic.main.frag_soccerbar.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.startActivity

class SoccerBarFragment : CommonBaseFragment() {

    /**
     * Filled in initData in the same order as mTitleDataList, so position i here pairs with title
     * i.
     */
    lateinit var fgms: ArrayList<CommonBaseFragment>
    override fun getLayoutId() = R.layout.frag_soccerbar
    /**
     * Replaced in initData before the navigator adapter reads it, so this initial value only lasts
     * until then.
     */
    private var mTitleDataList = arrayOf<String>(" 计划", "话题")

    override fun initView() {
        StatusBarUtil.setPadding(context, fl_content)
        LoginClick(fab_put) {
            DialogUtils.showPutPlanAndTopicDialog(
                activity!!,
                {
                    activity?.startActivity<PutTopicActivity>()
                },
                {
                    activity?.startActivity<PublishPlanActivity>()
                }
            )
        }
    }

    /**
     * The titles and fragments must be set before initFragmentData and onTabSelect(0), because
     * both read them by index.
     */
    override fun initData() {

        fgms = arrayListOf()
        if (PublicConstants.openPlan) {
            mTitleDataList = arrayOf(" 计划", "话题")
            fgms.add(PlanFragment())
            fgms.add(TopicMainFragment())

        } else {
            mTitleDataList = arrayOf("话题")
            fgms.add(TopicMainFragment())

        }
        initFragmentData()

        onTabSelect(0)
    }

    /**
     * With one title, every position yields TopicMainFragment. With two, position 0 gives
     * PlanFragment, 1 gives TopicMainFragment, and any other position gives EmptyFragment.
     */
    private fun getTabFragment(position:Int):CommonBaseFragment {
        return if(mTitleDataList.size == 1){
            TopicMainFragment()
        }else{
            when(position){
                0 -> PlanFragment()
                1 -> TopicMainFragment()
                else->EmptyFragment()
            }

        }

    }

    /**
     * Holds the child shown last, so the next switch hides only that one.
     */
    var currentFragment:CommonBaseFragment?=null

    fun onTabSelect(position:Int):Boolean {
        if (fgms[position] == null) {
            fgms[position] = getTabFragment(position)

        }
        // A child already registered under the tag is preferred over the list entry, so a fragment
        // the manager already holds is reused.
        val baseFgByTag = childFragmentManager.findFragmentByTag(position.toString()) as? CommonBaseFragment ?: fgms[position]
        val fragmentTransaction=childFragmentManager.beginTransaction()
        // When nothing is tracked yet, every child found under the tags "0" to the last index is
        // hidden instead.
        currentFragment?.apply {
            fragmentTransaction.hide(this)
        } ?: fgms.indices.mapNotNull { childFragmentManager.findFragmentByTag(it.toString()) }.forEach { fragmentTransaction.hide(it) }

        // Example: with the plan tab enabled, the first tap on index 1 finds no tag "1", hides the
        // child tagged "0" and adds TopicMainFragment under "1". Later taps only show or hide.
        if (childFragmentManager.findFragmentByTag(position.toString()) == null) {
            //3.默认在布局 id 为 container 的区域添加 fragment
            //4.用整数作为 tag 的标签
            fragmentTransaction.add(R.id.container, baseFgByTag, position.toString())
        } else {
            fragmentTransaction.show(baseFgByTag)
        }
        currentFragment=baseFgByTag
        fragmentTransaction.commit()


        // Always true; no outcome is reported.
        return true
    }



    private fun initFragmentData() {

        val navigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = SizeFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 16.0f
                simplePagerTitleView.mNormalTextSize = 16f
                simplePagerTitleView.mSelectTextSize = 19f
                simplePagerTitleView.normalColor =  ContextCompat.getColor(context,R.color.white)


                simplePagerTitleView.setOnClickListener {
                    onTabSelect(index)
                    magicIndicator.onPageSelected(index)
                    // Rebuilds the title views after the click has switched the child fragment and
                    // moved the indicator.
                    notifyDataSetChanged()
                }


                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return JustPagerIndicator(context)
            }

        }
        magicIndicator.navigator = navigator



    }


}
