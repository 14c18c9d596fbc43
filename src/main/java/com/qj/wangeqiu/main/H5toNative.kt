/*
 * Exposes native actions to JavaScript running in a WebView, since each @JavascriptInterface
 * method can be called from the page. The page can read the login token, which is empty when
 * logged out, open the photo viewer through ArouterUtils, or show a SharePopDialog on the given
 * activity.
 */
package com.qj.wangeqiu.main

import android.app.Activity
import android.webkit.JavascriptInterface
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.ui.widget.SharePopDialog

class H5toNative(internal var mContext: Activity) {
    @JavascriptInterface
    fun toLogin() {


    }

    //返回当前用户的token
    @JavascriptInterface
    fun getUserToken(): String {
        return UserManager.getToken()
    }

    @JavascriptInterface
    fun toFaceToFacePage() {
    }

    @JavascriptInterface
    fun toAppealPage() {
    }
    ///图片浏览
    @JavascriptInterface
    fun showPhoto(url:String) {
        ArouterUtils.showPhoto(url)
    }


    ///分享弹窗
    @JavascriptInterface
    fun showShareDialog(url:String,title:String,dec:String,photo:String) {
        SharePopDialog(mContext,photo,url,title,dec).show()
    }

}
