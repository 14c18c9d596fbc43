package com.qj.wangeqiu.main

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Registers the route tables, as the arouter-register build step would (it writes these calls into
 * LogisticsCenter; that step does not run here, and ARouter's own scan of the dex finds nothing), then starts ARouter.
 */
fun initRouter(app: Application) {
    val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
    register.isAccessible = true
    listOf("ARouter\$\$Root\$\$app", "ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi")
        .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.$it") }
    ARouter.init(app)
}
