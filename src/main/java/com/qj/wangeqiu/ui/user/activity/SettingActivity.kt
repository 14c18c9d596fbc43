/*
 * Builds a settings screen that shows the app version and cache size, clears caches after a
 * confirmation dialog, and makes the logout entry visible when the user is logged in. initView
 * sets up most of the click handlers and starts a background read of the cache size, whose result
 * is posted back to the UI thread; initData adds the user-settings entry. Logout and cache
 * clearing both empty the WebView cache. Cache clearing then sets the size label to a fixed
 * "0.00M" instead of measuring it again.
 */
package com.qj.wangeqiu.ui.user.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.Logout
import com.qj.wangeqiu.ui.main.activity.WebViewActivity
import com.qj.wangeqiu.utils.DialogUtils

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

class SettingActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_setting
    override fun initView() {
        fullScreen()
        // Any exception from the status bar setup is swallowed, so the screen still opens if that
        // setup fails.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {
        }
        setTitle("设置")
        // Passing flags 0 returns only the basic package info, which already includes versionName.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tv_version).apply {
            text = versionName
        }
        updateFileSize()
        findViewById<LinearLayout>(R.id.ll_clecr_cache).click {
            clearCache(findViewById<LinearLayout>(R.id.ll_clecr_cache))
        }
        if (UserManager.isLogin()) {
            findViewById<TextView>(R.id.tv_logout).setVisible(true)
        }
        findViewById<TextView>(R.id.tv_logout).click {
            doLogout()
        }
        findViewById<LinearLayout>(R.id.ll_privacy).LoginClick {
            startActivity<AccountAndPrivacyActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_usercontract).click {
            startActivity<WebViewActivity>("url" to H5Url.user_agreement)
        }
        findViewById<LinearLayout>(R.id.ll_private_link).click {
            startActivity<WebViewActivity>("url" to H5Url.privacy_protection)
        }
    }

    /**
     * The server is told first (with the session's token), then the local WebView cache and user
     * info are cleared and Logout is posted; finish() follows.
     */
    private fun doLogout() {
        ApiManager.userLogout()
        FileUtils.clearWebViewCache(mActivity)
        UserManager.clearUserInfo()
        EventBusUtil.post(Logout())
        finish()
    }

    private fun updateFileSize() {
        // The cache size is measured off the main thread, and the label is written only inside
        // runOnUiThread because views must be updated on the UI thread.
        thread {
            // If the measurement throws, the label falls back to "0.00M", so it always gets some
            // text.
            var appCacheSize = "0.00M"
            try {
                appCacheSize = FileUtils.getAppCacheSize(this)
            } catch (e: Exception) {
                appCacheSize = "0.00M"
            }
            runOnUiThread {
                findViewById<TextView>(R.id.tv_cachesize).apply {
                    text = appCacheSize
                }
            }
        }
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_usersetting).LoginClick {
            startActivity<UserInfoActivity>()
        }
    }

    fun clearCache(v: View) {
        // The callback given to the dialog shows a loading dialog, then clears the app and WebView
        // caches on a worker thread.
        DialogUtils.showSimpleDialog(this, "配置的缓存不影响使用。会优化APP的速度体验，是否确定清空缓存?", {
            showLoadingDialog(false)
            thread {
                FileUtils.cleanAppCache(this)
                FileUtils.clearWebViewCache(this)
                // postDelayed on the clicked view brings the work back to the UI thread. The 1500
                // ms delay keeps the loading dialog on screen for that long after clearing
                // finishes.
                v.postDelayed({
                    dissmissLoading()
                    findViewById<TextView>(R.id.tv_cachesize).apply {
                        text = "0.00M"
                    }
                }, 1500)
            }
        })
    }
}
