/*
 * Shows a user's profile screen, reached through the route path, for the user id passed in the
 * launching intent. initData reads that id and then sets up the follow button and its initial
 * state. It also builds two tabbed fragments that share the id, and fills the header views from
 * the refreshUser response. initView handles the back button and shows the toolbar name only while
 * the app bar is collapsed.
 */
package com.qj.wangeqiu.ui.user.activity

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.FragmentPageAdapter
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.news.fragment.PlanByUserFragment
import com.qj.wangeqiu.ui.news.fragment.TopicByUserFragment
import com.qj.wangeqiu.ui.widget.AppBarStateChangeListener
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.act_personal.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/module/personaluser")
class PersonalActivity : CommonBaseActivity() {
    /**
     * Starts empty, but initData overwrites it with the intent extra, which may be null; each use
     * falls back to "".
     */
    var mUserId: String? = ""
    override fun layoutId(): Int = R.layout.act_personal
    /**
     * Tab titles, read by index in getCount and getTitleView; their order must match the fragment
     * order built in initFragmentData, plan first and topic second.
     */
    var mTitleDataList = arrayOf("计划", "话题")
    override fun initView() {
        fullScreen()
        iv_back.click { onBackPressed() }
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, i: Int) {
                // Only the fully collapsed and fully expanded states change visibility;
                // intermediate states keep whatever was last set.
                if (state == State.COLLAPSED)
                    tv_toolbar_name.setVisible(true)
                if (state == State.EXPANDED)
                    tv_toolbar_name.setVisible(false)
            }

        })
    }

    private fun getIsFocus(userid: String) {
        // The click handler posts a follow toggle. An action of "follow" in the response marks the
        // button followed and any other action marks it unfollowed. A non-200 result or null data
        // leaves it unchanged, though the loading dialog is dismissed in every case.
        focus_layout.LoginClick {
            showLoadingDialog()
            ApiManager.postFocus(userid) { result, msg, data ->
                dissmissLoading()
                if (result == 200 && data != null) {
                    if (data.result.action == "follow") {
                        focus_layout.setFocus(true)
                    } else {
                        focus_layout.setFocus(false)
                    }

                }
            }

        }
        // The initial state is queried only for a logged-in viewer. On the viewer's own profile
        // the button is hidden. Otherwise an empty or null check result means not followed and
        // anything else means followed. When logged out nothing is queried, so the button keeps
        // its layout state.
        if (UserManager.isLogin()) {
            if (UserManager.getUserId() == userid) {
                focus_layout.setVisible(false)
            } else {
                ApiManager.getCheckFocus(userid) { result, msg, data ->
                    if (result == 200 && data != null) {
                        if (data.result.isNullOrEmpty()) focus_layout.setFocus(false)
                        else focus_layout.setFocus(true)
                    }
                }
            }

        }

    }

    private fun initFragmentData() {
        val fragments = ArrayList<Fragment>()
        val topicFragment = TopicByUserFragment()
        // The same Bundle instance becomes both fragments' arguments, so both receive the same
        // userId.
        val bundle =Bundle()
        bundle.putString("userId",mUserId)
        topicFragment.arguments = bundle
        val planFragment=PlanByUserFragment()
        planFragment.arguments=bundle
        // Plan is added before topic so that pager position 0 lines up with the first title.
        fragments.add(planFragment)
        fragments.add(topicFragment)
        val mAdapter = FragmentPageAdapter(supportFragmentManager, fragments)

        view_pager.adapter = mAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the two titles across the full indicator width instead of scrolling
        // them.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.count()
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black59)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.themecolor)
                // Tapping a title moves the pager, and the bind call at the end syncs the
                // indicator back when the user swipes.
                simplePagerTitleView.setOnClickListener { view_pager.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }

    override fun initData() {
        mUserId = intent.getStringExtra("userId")
        // A missing extra becomes "", so the requests are still sent, with an empty id.
        getIsFocus(mUserId ?: "")
        initFragmentData()
        ApiManager.refreshUser(mUserId ?: "") { result, _, data ->
            if (result == 200 && data != null) {
                data.result.apply {
                    // The description is written only when non-empty; otherwise tv_desc keeps its
                    // layout text.
                    if (!desc.isNullOrEmpty()) tv_desc.text = "简介: ${data.result.desc}"
                    tv_name.text = nickname
                    tv_toolbar_name.text = nickname
                    tv_fans.text = "$fans"
                    tv_focus.text = "$follow"
                    iv_photo.withDefaltUserPhoto(data.result.picture)
                }
            }

        }
    }

}
