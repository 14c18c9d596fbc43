/*
 * Sets up process-wide services when the application starts. onCreate configures the API client's
 * base host and the share icon, then RongIM with its message listener, then Umeng analytics, push
 * and the share platforms. Inside the Umeng setup, activity tracking through AcManage is installed
 * only in the main process, found by matching the current pid's process name to the package name.
 * The same step counts launches in SpUtil and turns on PublicConstants.openPlan after enough of
 * them.
 */
package com.qj.wangeqiu.main

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.BaseApplicaiton
import com.kotlin.basiclib.utils.SpUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiClient
import com.qj.wangeqiu.common.PublicConstants
import com.qj.wangeqiu.utils.MyReceiveMessageListener
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import io.rong.imlib.RongIMClient

class App:BaseApplicaiton() {

    override fun onCreate() {
        super.onCreate()
        initRouter(this)
        ApiClient.setRetrofit(ApiClient.baseHost)
        PublicConstants.share_icon_id= R.mipmap.app_logo
        initRongYun()
        initUmeng()
    }


    private fun addActivityLife(){
        // Keeps AcManage's activity list in step with the framework: each created activity is
        // added, and each destroyed one is passed to finishActivity.
        registerActivityLifecycleCallbacks(object :Application.ActivityLifecycleCallbacks{
            override fun onActivityPaused(activity: Activity?) {}

            override fun onActivityResumed(activity: Activity?) {}

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity?) {
                AcManage.getAppManager().finishActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                AcManage.getAppManager().addActivity(activity)
            }

            override fun onActivityStopped(activity: Activity) {

            }
        })
    }


    private fun initUmeng(){
        //初始化SDK
        UMConfigure.init(this,UmengAppKey,"guanfang",UMConfigure.DEVICE_TYPE_PHONE,UmengPushKey);
        UMConfigure.setLogEnabled(true)
        MobclickAgent.setCatchUncaughtExceptions(true);
        PublicConstants.share_icon_id= R.mipmap.app_logo
        //基本各个平台参数配置
        PlatformConfig.setWeixin(wxAppId,wxSecret)
        PlatformConfig.setQQZone(QQAppId,QQsecret)
        PlatformConfig.setSinaWeibo(WeiBoAppId,WeiBoSecret,"https://sns.whalecloud.com/")
        // Each process of the app builds its own Application and runs onCreate, so this guard
        // keeps the lifecycle callbacks to the process named after the package.
        if(getCurrentProcessName() == getPackageName()){
            addActivityLife()
        }

        PushAgent.getInstance(this).register(object :IUmengRegisterCallback{
            override fun onSuccess(deviceToken: String) {
                LogUtil.e("UMENG", "注册成功：deviceToken：-------->  $deviceToken");
            }

            override fun onFailure(s: String, s1: String) {
                LogUtil.e("UMENG", "注册失败：-------->  s:$s,s1:$s1");
            }

        })

        // The count is read before count+1 is stored, so the first launch stores 1. The seventh
        // launch reads 6 and sets openPlan, while the sixth reads 5 and does not.
        val count = SpUtil.getInt(CacheKey.OPENAPPCOUNT,0)
        if (count>5){
            PublicConstants.openPlan = true
        }
        SpUtil.saveValue(CacheKey.OPENAPPCOUNT,count+1)
    }


    private fun initRongYun(){
        RongIMClient.init(this)
        RongIMClient.setOnReceiveMessageListener(MyReceiveMessageListener())
    }

    /**
     * Finds this process's name by matching its pid among the running processes. If none matches
     * it returns the empty string, which fails the check in initUmeng.
     */
    private fun getCurrentProcessName():String {
        val pid = android.os.Process.myPid();
        val mActivityManager = getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var name ="";
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                name = appProcess.processName;
            }
        }
        return name;
    }

}
