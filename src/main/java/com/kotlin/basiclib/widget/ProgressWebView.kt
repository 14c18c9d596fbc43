package com.kotlin.basiclib.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

/**
 * WebView (JavaScript and DOM storage on) with a thin load-progress bar on top, reporting page start, finish
 * (with the page title) and link loads to one listener.
 */
class ProgressWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var listener: NFWebViewClientListener? = null

    init {
        val height = (3 * resources.displayMetrics.density).toInt()
        @Suppress("DEPRECATION")
        addView(progressBar, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0))
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            // A link to another host than the page's opens outside the app rather than here, where
            // the app may have exposed a JavaScript bridge; one that no app takes opens nothing.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (listener?.onOverrideUrlLoad(view, url) == true) return true
                if (Uri.parse(url).host == Uri.parse(view?.url ?: "").host) return false
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener?.onStart(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onFinished(view?.title, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress >= 100) GONE else VISIBLE
            }
        }
    }

    fun setNFWebViewClientListner(listener: NFWebViewClientListener?) {
        this.listener = listener
    }

    interface NFWebViewClientListener {
        fun onOverrideUrlLoad(view: WebView?, url: String?): Boolean
        fun onStart(url: String?)
        fun onFinished(title: String?, url: String?)
    }
}
