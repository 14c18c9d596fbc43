/*
 * Declares the top-level app ids and keys that App hands to the Umeng, WeChat, QQ and Weibo setup
 * calls.
 */
package com.qj.wangeqiu.main

    const val wxAppId = "YOUR_WX_APP_ID"
    const val wxSecret = "YOUR_WX_SECRET"

    const val QQAppId = "YOUR_QQ_APP_ID"
    const val QQsecret = "YOUR_QQ_SECRET"


    const val UmengAppKey = "YOUR_UMENG_APP_KEY"
    const val UmengPushKey = "YOUR_UMENG_PUSH_SECRET"

    const val WeiBoAppId = "YOUR_WEIBO_APP_ID"
    const val WeiBoSecret = "YOUR_WEIBO_SECRET"
