/*
 * Opens the url intent extra in a ProgressWebView with the native bridge attached. Each finished
 * page's title becomes the screen title, and back steps through web history before leaving.
 */
package com.qj.wangeqiu.ui.main.activity

import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.widget.ProgressWebView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.main.H5toNative
import kotlinx.android.synthetic.main.act_webview.*

class WebViewActivity : CommonBaseActivity() {


    var mUrl: String? = ""

    override fun layoutId(): Int = R.layout.act_webview


    override
    fun initView() {
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(
                this, ContextCompat.getColor(this, R.color.transparent_white)
            )
        } catch (e: Exception) {

        }
        setTitle("")
        webview.setNFWebViewClientListner(object : ProgressWebView.NFWebViewClientListener {
            // Returning false lets the WebView follow every link itself.
            override fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean {
                return false
            }

            override fun onFinished(title: String?, url: String?) {
                setTitle(title ?: "")
            }

            override fun onStart(url: String?) {

            }

        })
    }

    // Destroys the WebView before super so its resources are released while the activity still
    // exists.
    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }

    override fun initData() {
        mUrl = intent.getStringExtra("url")
        // The bridge is registered before loadUrl, so the first page can already call native.
        webview.addJavascriptInterface(H5toNative(this), "native")
        webview.loadUrl(mUrl)
    }

    override fun onBackPressed() {
        // Only when the web history is exhausted does back close the activity.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }


}
