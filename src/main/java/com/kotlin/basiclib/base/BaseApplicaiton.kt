package com.kotlin.basiclib.base

import android.app.Application

/**
 * Application base: keeps the running application as the library's global context.
 */
lateinit var application: Application
    private set

open class BaseApplicaiton : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
