/*
 * Shows a two-tab screen whose title strip swaps child fragments in one container instead of
 * paging them. initView pads the content area for the status bar, builds the strip and makes the
 * data button open a web page. initData then selects tab 0. Each title click runs onTabSelect,
 * which sets up the header filter button, hides the current fragment and adds or shows the chosen
 * one, and then moves the indicator by hand. currentFragment carries state from one selection to
 * the next.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.content.Context

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.ui.main.activity.DataWebViewActivity
import com.qj.wangeqiu.ui.news.fragment.MatchPlayFragment
import com.qj.wangeqiu.ui.news.fragment.SoccerScoreragment
import com.qj.wangeqiu.ui.user.activity.FilterMatchActivity
import com.qj.wangeqiu.ui.widget.JustPagerIndicator
import com.qj.wangeqiu.ui.widget.customview.SizeFlipPagerTitleView

import kotlinx.android.synthetic.main.frag_soccerevent.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.startActivity

class MatchMainFragment : CommonBaseFragment() {

    /**
     * The order of these titles matches the fgms indices and the position tags in onTabSelect, and
     * getCount takes the tab count from this array.
     */
    private var mTitleDataList = arrayOf("比赛", "比分")
    /**
     * Both slots are filled when the fragment is created, so onTabSelect calls getTabFragment only
     * for a slot that has been set to null.
     */
    private val fgms: Array<CommonBaseFragment?> =
        arrayOf(
            MatchPlayFragment(),
            SoccerScoreragment()
        )
    override fun getLayoutId(): Int {
        return R.layout.frag_soccerevent
    }

    override fun initView() {
        StatusBarUtil.setPadding(context, requireView().ll_content)
        initFragmentData()
        requireView().iv_data.click {
            activity?.startActivity<DataWebViewActivity>("url" to H5Url.dataPage)
        }
    }

    override fun initData() {
        onTabSelect(0)
    }

    /**
     * Any position other than 0 or 1 gets EmptyFragment.
     */
    private fun getTabFragment(position: Int): CommonBaseFragment {
        when (position) {
            0 -> return MatchPlayFragment()
            1 -> return SoccerScoreragment()
        }
        return EmptyFragment()
    }


    /**
     * Stays null until the first selection, and after that names the fragment the next selection
     * hides.
     */
    private var currentFragment: CommonBaseFragment? = null
    fun onTabSelect(position: Int): Boolean {
        // Only the second tab shows the filter button. Its click listener is set again each time
        // that tab is selected.
        if (position == 0) {
            requireView().iv_lefthead.setVisible(false)
        } else {
            requireView().iv_lefthead.setVisible(true)
            requireView().iv_lefthead.setImageResource(R.mipmap.icon_head_filter)
            requireView().iv_lefthead.click {
                activity?.startActivity<FilterMatchActivity>()
            }

        }
        if (fgms[position] == null) {
            fgms[position] = getTabFragment(position)
        }
        val ft = childFragmentManager.beginTransaction()
        // With no current fragment, as after a recreation, each fragment already tagged "0" or "1"
        // is hidden so restored tabs do not overlap.
        if (currentFragment != null) ft.hide(currentFragment!!)
        else fgms.indices.mapNotNull { childFragmentManager.findFragmentByTag(it.toString()) }.forEach { ft.hide(it) }
        // The tag is the position as text, so a tab's fragment is added to the container once and
        // only shown on later selections; after a recreation the restored one is shown.
        var fragment = childFragmentManager.findFragmentByTag(position.toString()) as? CommonBaseFragment ?: fgms[position]
        if (childFragmentManager.findFragmentByTag(position.toString()) == null) {
            ft.add(
                R.id.container, fragment!!,
                position.toString()
            )
        } else {
            ft.show(fragment!!)
        }
        // commit only schedules the transaction, but currentFragment is updated at once so the
        // next selection hides this fragment.
        ft.commit()
        currentFragment = fragment
        // Always returns true.
        return true
    }

    private fun initFragmentData() {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SizeFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.mNormalTextSize = 16f
                // The normal and selected sizes are 16 and 19, so the selected title is drawn
                // larger.
                simplePagerTitleView.mSelectTextSize = 19f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.setOnClickListener {
                    onTabSelect(index)
                    // The indicator is not bound to a pager here, so the click moves it itself.
                    // notifyDataSetChanged then rebuilds the title views.
                    requireView().magicIndicator.onPageSelected(index)
                    notifyDataSetChanged()
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator? {
                return JustPagerIndicator(context)
            }
        }
        // This must run after the view exists, because requireView throws before that.
        requireView().magicIndicator.navigator = commonNavigator
    }
}
