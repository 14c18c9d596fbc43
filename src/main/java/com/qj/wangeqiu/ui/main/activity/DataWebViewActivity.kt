/*
 * Shows a web page named by the launching intent inside a ProgressWebView, choosing the cache mode
 * once per calendar day. initView picks the cache mode, styles the status bar and copies each
 * finished page's title into the activity title. initData reads the "url" extra, exposes an
 * H5toNative bridge to page scripts and loads the page. Back presses step through the WebView
 * history before closing the activity.
 */
package com.qj.wangeqiu.ui.main.activity

import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.SpUtil
import com.kotlin.basiclib.widget.ProgressWebView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.main.H5toNative

import kotlinx.android.synthetic.main.act_webview.*

class DataWebViewActivity : CommonBaseActivity() {
    var mUrl: String? = ""

    override fun layoutId(): Int {
        return R.layout.act_webview
    }

    override fun initView() {
        // The first open on a new day finds a stored day that differs (or the default "0"), so it
        // loads normally and saves today's value. Every later open that same day prefers cached
        // content.
        if (DateUtil.getCurrentDay() == SpUtil.getString(CacheKey.DATEDAY, "0")){
            webview.settings.cacheMode =  WebSettings.LOAD_CACHE_ELSE_NETWORK
            //优先使用缓存（不论是否过期），没有缓存时再从网络获取。
        }else{
//           更换日期进行加载数据

            webview.settings.cacheMode =  WebSettings.LOAD_DEFAULT
            //根据cache-control决定是否从网络上取数据。
            SpUtil.saveValue(CacheKey.DATEDAY, DateUtil.getCurrentDay())
        }

        // Any failure while styling the status bar is swallowed, so the page still loads.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(this,R.color.transparent_white))

        }catch (e:Exception){}


        setTitle("")

        webview.setNFWebViewClientListner(object : ProgressWebView.NFWebViewClientListener {
            // Returning false lets the WebView itself load every URL it navigates to.
            override fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean {
                return false
            }

            override fun onStart(url: String?) {

            }
            override fun onFinished(title: String?, url: String?) {
                setTitle(title?:"")
            }
        })
    }

    override fun initData() {
        mUrl = intent.getStringExtra("url")
        // Page scripts reach the H5toNative methods through the global object named native.
        webview.addJavascriptInterface(H5toNative(this), "native")
        webview.loadUrl(mUrl)
    }

    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    // The activity owns this WebView and destroys it here, so it must not be touched after this
    // call.
    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }
}
