/*
 * Shows four full-screen intro images in a banner that neither auto-plays nor loops, with a circle
 * indicator that mirrors the banner's page events. On the last page, the enter button and the
 * licence text appear. Tapping the button opens a permission dialog, whose callback requests
 * storage and location through EasyPermissions. When storage is granted for request 0,
 * MainActivity starts and the splash finishes.
 */
package com.qj.wangeqiu.ui.main.activity

import android.Manifest
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.ms.banner.Transformer
import com.qj.wangeqiu.R
import com.qj.wangeqiu.ui.user.activity.RegisterActivity
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_splash.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * @描述 启动引导页
 */
class SplashActivity : CommonBaseActivity() {


    /**
     * List order is page order. Index 3 is the last page, which onPageSelected checks, and
     * circleCount is fixed at 4, so adding or removing an image means updating both.
     */
    private val photos by lazy {
        arrayListOf(
            R.mipmap.icon_splash_1,
            R.mipmap.icon_splash_2,
            R.mipmap.icon_splash_3,
            R.mipmap.icon_splash_4
        )
    }
    private val circleNavigator by lazy {
        CircleNavigator(this)
    }

    override fun layoutId(): Int = R.layout.act_splash

    override fun initView() {
        fullScreen()
        StatusBarUtil.StatusBarLightMode(this)
        banner.setBannerStyle(0)
        banner.setAutoPlay(false)
        banner.setLoop(false)
        banner.setBannerAnimation(Transformer.Default)
        // Each page's drawable id is passed to SplashAdapter.onBind.
        banner.setPages(photos, SplashAdapter())
        banner.start()

        click(tv_tomain) {
            // The permission request only happens from the dialog's callback, not from the tap
            // itself.
            DialogUtils.showDialogPermission(this) {
                toMain()
            }
        }


    }

    override fun initData() {
        initTab()

        var spannableBuilder: SpannableStringBuilder =
            SpannableStringBuilder(tv_licence.text)
        val service = RegisterActivity.LicenceService()
        val privacy = RegisterActivity.LicencePrivacy()
        // Span offsets are counted back from the end of the current text. With a length of 20,
        // privacy covers 14–19 and service covers 7–12, leaving character 13 unclickable. If the
        // trailing wording changes length, these offsets must change with it.
        val endIndex =
            tv_licence.text.length//这里可以设置点击文本的范围
        spannableBuilder.setSpan(privacy, endIndex - 6, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(service, endIndex - 13, endIndex - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_licence.text = spannableBuilder//这里记得将tv_licence的text设置为spannableBuilder，否则没添加效果
        // Without LinkMovementMethod, taps on the ClickableSpans are not dispatched.
        tv_licence.movementMethod = LinkMovementMethod.getInstance()


    }


    fun toMain() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Request code 0 must match the check in onPermissionsGranted.
        EasyPermissions.requestPermissions(
            this,
            "为了你使用速度体验,需要缓存相关权限，请同意。",
            0, *perms
        )
    }

    private fun initTab() {

        circleNavigator.circleCount = 4
        circleNavigator.setCircleColor(ContextCompat.getColor(this, R.color.themecolor))
        // dip2px turns 5dp into pixels for the current screen density.
        circleNavigator.radius = UIUtil.dip2px(this, 5.0)
        magicIndicator.navigator = circleNavigator


        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Both views show only on index 3 and hide again if the user swipes back.
                setVisible(tv_tomain, position == 3)
                setVisible(tv_licence, position == 3)
                magicIndicator.onPageSelected(position)

            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
        // Redraws the navigator after its count and colour have been set.
        circleNavigator.notifyDataSetChanged()
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // A grant of location alone does not advance; the set must include storage.
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // finish removes the splash, so pressing back in MainActivity does not return
                // here.
                startActivity<MainActivity>()
                finish()
            } catch (e: Exception) {

            }
        }
    }


}
