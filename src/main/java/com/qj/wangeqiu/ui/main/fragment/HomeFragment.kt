/*
 * Hosts the home screen's paged news channels with a tab strip above them. initView builds the
 * fragment list, its pager adapter and the tab navigator. initData then seeds two fixed channels
 * and asks the server for more. In the callback, notifyTab rebuilds the titles and one list
 * fragment per channel. The navigator's count reads mTitles and the pager adapter was built with
 * mFragments, so both views are notified only after those lists change together.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.common.FragmentLargeAdapter
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.news.ChannelEntity
import com.qj.wangeqiu.ui.news.activity.SearchActivity
import com.qj.wangeqiu.ui.widget.customview.SizeFlipPagerTitleView
import kotlinx.android.synthetic.main.frag_main.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.startActivity

class HomeFragment : CommonBaseFragment() {

    /**
     * Set only in initView; notifyTab uses it, so initView must have run before any API callback
     * reaches notifyTab.
     */
    lateinit var mFragAdapter: FragmentLargeAdapter
    lateinit var mFragments: ArrayList<CommonBaseFragment>

    override fun initView() {
        StatusBarUtil.setPadding(context,ll_content)
        mFragments = ArrayList()
        mTabLists = ArrayList()
        mFragAdapter = FragmentLargeAdapter(childFragmentManager, mFragments)
        view_pager.adapter = mFragAdapter
        initTab()
        iv_search.click {
            activity?.startActivity<SearchActivity>()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    //初始化导航列表
    override fun initData() {
        mTabLists.clear()
        mTabLists.add(ChannelEntity("热门", "hot", 1, 1))
        mTabLists.add(ChannelEntity("视频", "video", 2, 1))
        ApiManager.getNewsColumnMenu { code, _, data ->
            if(code == 200){
                // Server channels are appended after the two fixed ones, and only on code 200 with
                // a non-empty result.
                if(data !=null && data.result!=null && data.result!!.isNotEmpty()) mTabLists.addAll(data.result!! as Collection<ChannelEntity>)
            }

            // Called on every response, so after a failed request the tabs still show the two
            // fixed channels.
            notifyTab()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private var mTabLists = ArrayList<ChannelEntity>()

    val mTitles = ArrayList<String>()

    private fun initTab() {
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitles.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SizeFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.mNormalTextSize = 16f
                // Both colors below are white, so selected and unselected titles can differ only
                // through these two text sizes, 16 and 19.
                simplePagerTitleView.mSelectTextSize = 19f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                simplePagerTitleView.click {
                    // Tapping a title moves the pager; ViewPagerHelper.bind below carries pager
                    // scrolls back to the indicator.
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.white))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    private fun notifyTab(){
        mTitles.clear()
        mFragments.clear()
        // Channels are deduplicated by name, keeping the first: a server channel also named 热门
        // gets no tab or fragment. Title and fragment are added together, so index i of mTitles
        // matches index i of mFragments.
        mTabLists.forEach { item ->
            if (!mTitles.contains(item.name)) {
                mTitles.add(item.name)
                val bundle = Bundle()
                // Each list fragment receives its channel id under the key sortId.
                bundle.putString("sortId", item.channelid)
                val newsMainListFragment = NewsMainListFragment()
                newsMainListFragment.arguments = bundle
                mFragments.add(newsMainListFragment)
            }
        }
        commonNavigator.notifyDataSetChanged()
        mFragAdapter.notifyDataSetChanged()
    }

    /**
     * Created on first access, which happens in initTab, with the host activity as context.
     */
    val  commonNavigator by lazy { CommonNavigator(activity) }

    override fun getLayoutId(): Int = R.layout.frag_main

}
