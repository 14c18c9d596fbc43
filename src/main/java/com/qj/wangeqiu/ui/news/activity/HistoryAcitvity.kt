/*
 * Shows the user's browsing history in three swipeable tabs (news, video, topic), with a tab bar
 * linked to a ViewPager. The selected page index is stored in mCurrentType, which serves as the
 * history type code. The "清除" title action opens a confirm dialog whose text depends on that type.
 * Confirming sends a delete request for that type and, on success, posts a
 * DeleteCollectAndHistoryEvent carrying it.
 */
package com.qj.wangeqiu.ui.news.activity

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.FragmentPageAdapter
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ToastUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.DeleteCollectAndHistoryEvent
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.ui.news.fragment.NewsAndVideoHistoryFragment
import com.qj.wangeqiu.ui.news.fragment.TopicHistoryFragment
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_collection.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HistoryAcitvity : CommonBaseActivity() {
    //当前delete类型
    var mCurrentType = 0
    /**
     * Order must match the fragment order built in initFragmentData, since titles are looked up by
     * page index. Its size also sets the tab count.
     */
    private var mTitleDataList = arrayOf("资讯", "视频", "话题")
    override fun layoutId(): Int {
        return R.layout.act_collection
    }
    override fun initView() {
        fullScreen()
        // Any exception from status bar setup is swallowed, so the screen still builds with the
        // default bar.
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(
                this,
                ContextCompat.getColor(mActivity, R.color.transparent_white)
            )
        }catch (e:Exception){

        }
        setTitle("浏览记录")
        setRightTitle("清除"){
            // Starts as the news prompt, so any type outside 0 to 2 falls back to it.
            var tips = "确定清空所有资讯浏览记录?"
            when(mCurrentType){
                0->{
                    tips = "确定清空所有资讯浏览记录?"
                }
                1->{
                    tips = "确定清空所有视频浏览记录?"
                }
                2->{
                    tips = "确定清空所有话题浏览记录?"
                }
            }

            // The first lambda runs on confirm and triggers the delete. The second, for cancel,
            // does nothing.
            DialogUtils.showSimpleDialog(this@HistoryAcitvity, tips, {
                deleteData()
            }, {

            })

        }

        initFragmentData()
    }

    fun deleteData(){
        showLoadingDialog()
        // The first argument is fixed at "0". The second is the tab index as text, so clearing on
        // the video tab sends "1".
        ApiManager.deleteHistory("0", mCurrentType.toString()) { code: Int, msg: String, bean: JustMsgBean? ->
            dissmissLoading()
            when (code) {
                200, 201 -> {
                    // Codes 200 and 201 count as success. This screen does not reload anything
                    // itself; it relies on subscribers of the event to clear the list for that
                    // type.
                    EventBusUtil.post(DeleteCollectAndHistoryEvent(mCurrentType))
                }
                else -> {
                    ToastUtil.toast(msg)
                }
            }
        }
    }

    private fun initFragmentData() {
        // 初始化magic_indicator导航控件
        val commonNavigator: CommonNavigator = CommonNavigator(this)
        // 给导航的viewpager注册好fragment
        var mFragmentList = mutableListOf<Fragment>()
        var newsArgs = Bundle()
        // The same fragment class serves news and video, told apart by this "type" argument ("0"
        // here, "1" below).
        newsArgs.putString("type","0")
        var newsFragment = NewsAndVideoHistoryFragment()
        newsFragment.arguments = newsArgs
        mFragmentList.add(newsFragment)
        var videoArgs = Bundle()
        videoArgs.putString("type","1")
        var videoFragment = NewsAndVideoHistoryFragment()
        videoFragment.arguments = videoArgs
        mFragmentList.add(videoFragment)
        // The topic page at index 2 gets no arguments.
        mFragmentList.add(TopicHistoryFragment())
        val pagerAdapter = FragmentPageAdapter(supportFragmentManager, mFragmentList)
        view_pager.adapter = pagerAdapter
        // 设置viewpager标题切换事件
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only selection changes the delete type; the scroll callbacks above are left
                // empty.
                mCurrentType = position
            }

        })

        /**
         * 关联导航指示器和viewpager
         */
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.text = mTitleDataList[index]
                titleView.textSize = 16f
                titleView.normalColor = ContextCompat.getColor(context, R.color.text666666)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.themecolor)
                // Tapping a title switches the page, which fires onPageSelected and so also
                // updates mCurrentType.
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // Converts 3dp to pixels for the underline thickness.
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Links the indicator to the pager's scroll and selection so the underline follows swipes.
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }
    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }
}
