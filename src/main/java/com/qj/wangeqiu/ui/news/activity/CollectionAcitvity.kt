/*
 * Shows the user's collected items in three pager tabs (news, video, topic) and lets them clear
 * the collection of the tab currently shown. initView sets up the status bar, the title and the
 * "clear" action, then builds the fragments, pager and indicator. A page-change listener keeps
 * mCurrentType equal to the selected page index. That index picks the confirm-dialog wording and
 * is sent as the type of the delete request. On success a DeleteCollectAndHistoryEvent carrying
 * the same type is posted on the event bus for its subscribers.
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
import com.qj.wangeqiu.ui.news.fragment.NewsAndVideoCollectionFragment
import com.qj.wangeqiu.ui.news.fragment.TopicCollectionFragment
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

class CollectionAcitvity :CommonBaseActivity() {
    /**
     * Index of the visible tab (0 news, 1 video, 2 topic). It starts at 0 because the pager opens
     * on its first page, and it is updated only in onPageSelected.
     */
    var mCurrentType=0
    override fun layoutId(): Int = R.layout.act_collection

    override fun initView() {
        fullScreen()
        // Any exception from the status bar setup is swallowed, so the rest of the screen is still
        // built.
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this,ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (ex: Exception) {
        }
        setTitle("我的收藏")
        setRightTitle("清除"){
            var title = "确定清空所有资讯收藏记录?"
            // The initial news wording covers type 0 and any value other than 1 or 2.
            when(mCurrentType){
                1->{
                    title="确定清空所有视频收藏记录?"
                }
                2->{
                    title="确定清空所有话题收藏记录?"
                }
            }
            // The second lambda is the cancel action and does nothing, so only confirming triggers
            // deleteData.
            DialogUtils.showSimpleDialog(this, title, {
                deleteData()
            }, {

            })
        }

        initFragmentData()

    }

    fun deleteData() {
        showLoadingDialog()
        // The first argument is fixed at "0" and the type is the tab index as text, e.g. the topic
        // tab sends "2".
        ApiManager.deleteCollect("0",mCurrentType.toString()){code, msg, data ->
            dissmissLoading()
            // Both 200 and 201 count as success; the event tells subscribers which type was
            // cleared.
            if (code == 200 || code == 201) {
                EventBusUtil.post(DeleteCollectAndHistoryEvent(mCurrentType))
            } else{
                if(code!=201) {
                    ToastUtil.toast(msg)
                }
            }
        }
    }

    override fun initData() {

    }

    private fun initFragmentData() {

        val commonNavigator = CommonNavigator(this)
        val fragmentList = arrayListOf<Fragment>()
        // Fragment order must match mTitleDataList and the type codes: position 0 gets "0",
        // position 1 gets "1", and the topic fragment comes third.
        val newsArgs = Bundle()
        newsArgs.putString("type", "0")
        val newsFragment= NewsAndVideoCollectionFragment()
        newsFragment.arguments=newsArgs
        fragmentList.add(newsFragment)

        val videoArgs = Bundle()
        videoArgs.putString("type", "1")
        val videoFragment= NewsAndVideoCollectionFragment()
        videoFragment.arguments=videoArgs
        fragmentList.add(videoFragment)

        // The topic fragment receives no arguments, unlike the two news/video fragments.
        val topicFragment= TopicCollectionFragment()
        fragmentList.add(topicFragment)

        view_pager.adapter = FragmentPageAdapter(supportFragmentManager, fragmentList)
        view_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Fires both for swipes and for title taps, so mCurrentType stays in sync either way.
            override fun onPageSelected(position: Int) {
                mCurrentType=position
            }

        })
        // Adjust mode spreads the three titles evenly across the navigator width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // The tab count comes from the title array, so it must stay the same length as
                // fragmentList (3).
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                colorTransitionPagerTitleView.textSize=16f
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.text666666)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.themecolor)
                colorTransitionPagerTitleView.setOnClickListener {
                    // Setting currentItem moves the pager, which in turn calls onPageSelected and
                    // updates mCurrentType.
                    view_pager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        // Binding makes the indicator line follow pager scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, view_pager)

    }

    /**
     * Although declared last, this is initialized when the activity object is constructed, so the
     * navigator adapter can read it.
     */
    private var mTitleDataList: Array<String> = arrayOf("资讯", "视频", "话题")
}
