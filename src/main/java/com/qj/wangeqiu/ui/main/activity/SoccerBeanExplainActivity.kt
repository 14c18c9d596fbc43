/*
 * Fetches the soccer bean explanation from the API and renders its HTML in a WebView. Only the
 * first result's desc is used, after Jsoup rewrites every img to full width. After each page
 * finishes loading, a script makes each image tap call native.showPhoto through the H5toNative
 * bridge. Every link tap inside the page is intercepted, so the view never navigates away from the
 * loaded HTML.
 */
package com.qj.wangeqiu.ui.main.activity

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.kotlin.basiclib.base.CommonBaseActivity
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.H5toNative
import kotlinx.android.synthetic.main.act_soccerbean_explain.*
import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * @描述 球豆说明页面
 */
class SoccerBeanExplainActivity : CommonBaseActivity() {


    override fun initView() {
        whiteStatuBar(rl_head)
        setTitle("球豆说明")
        // Configures the WebView before content arrives, so JavaScript and the native bridge are
        // already enabled when loadUrl injects its click script.
        initWebsetting()
    }


    override fun initData() {
        // Content is loaded only when the code is 200 and result is non-null and non-empty. Any
        // other response leaves the WebView blank and shows no message.
        ApiManager.getrBeanExplain { code, msg, data ->
            if (code == 200) {
                data?.let {
                    if (!it.result.isNullOrEmpty()) {
                        loadUrl(data.result[0].desc)
                    }
                }

            }
        }
    }





    @Suppress("DEPRECATION")
    private fun initWebsetting() {
        val mWebSettings: WebSettings = webview.settings
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.isHorizontalScrollBarEnabled = false//水平不显示小方块
        webview.isVerticalScrollBarEnabled = false //垂直不显示小方块
        // Page scripts reach H5toNative under the name native, which the script injected in
        // onPageFinished relies on.
        webview.addJavascriptInterface(H5toNative(this), "native")
        val settings: WebSettings = webview.settings
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // getDir creates or opens an app-private directory, and the same path is used for both
        // geolocation and web database storage.
        val databaseFile = getDir("database", Context.MODE_PRIVATE)
        val databasePath = databaseFile.path
        settings.setGeolocationEnabled(true)
        settings.setGeolocationDatabasePath(databasePath)
        settings.databasePath = databasePath
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.blockNetworkImage = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Allows an https page to load some http subresources; the version check skips this
            // setting before Lollipop.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val appCacheDir = getDir("cache", Context.MODE_PRIVATE)
        val path = appCacheDir.path
        settings.setAppCachePath(path)
        // 25 * 1024 * 1024 = 26,214,400 bytes, so the app cache is capped at 25 MB.
        settings.setAppCacheMaxSize((25 * 1024 * 1024).toLong())
        //图片自适应屏幕
        settings.loadWithOverviewMode = true
        //支持与js交互
        settings.javaScriptEnabled = true
        //扩大比例缩放
        settings.textZoom = 280
        // Combined with loadWithOverviewMode, wide content is zoomed out to fit the screen width.
        settings.useWideViewPort = true//扩大比例缩放
        settings.javaScriptCanOpenWindowsAutomatically = true//支持通过js打开新窗口
        settings.allowFileAccess = false//不可以访问文件
        settings.loadsImagesAutomatically = true//支持自动加载图片
    }


    fun loadUrl(content: String) {
        // The argument is an HTML string, not a URL. With a null base URL, relative image or link
        // paths in it cannot resolve against a server.
        webview.loadDataWithBaseURL(null, resetImgWidth(content), "text/html", "UTF-8", null)
        // Each call creates a new client that replaces any earlier one.
        webview.webViewClient = object : WebViewClient() {

            //实现H5图片放大
            override fun onPageFinished(webView: WebView, s: String) {
                // Runs after every page finish and attaches an onclick to each img that exists at
                // that moment. Images added later by script get no handler.
                webview!!.loadUrl(
                    """javascript:(function()
 { var imgs = document.getElementsByTagName("img");for(var i = 0; i < imgs.length; i++){  imgs[i].onclick = function()
{native.showPhoto(this.src);}}})()"""
                )
            }

            //捕捉网页的链接
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // On API 24 and above the request already carries a Uri. The String overload below
                // covers older versions, and both paths go through handleUri.
                val uri = request.url
                return handleUri(uri)
            }

            //捕捉网页的链接
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                return handleUri(uri)
            }

            //拦截所有链接，不在页面内跳转
            private fun handleUri(uri: Uri): Boolean {
                // Returning true tells the WebView that the app handled the navigation, so every
                // link tap is swallowed.
                return true
            }


        }
    }

    override fun layoutId() = R.layout.act_soccerbean_explain

    /**
     * Jsoup wraps the fragment in a full html/head/body document. For example, <img src=a
     * width=800> becomes width="100%" height="auto". The whole serialized document is returned.
     */
    fun resetImgWidth(html: String): String {
        val doc = Jsoup.parse(html)
        val imgElements: Elements = doc.getElementsByTag("img")
        if (imgElements.isNotEmpty()) {
            for (img in imgElements) {
                img.attr("width", "100%").attr("height", "auto")
            }
        }
        return doc.toString()
    }

}
