package com.kotlin.basiclib.base

import android.app.Activity

/**
 * Stack of the live activities, kept by the application's lifecycle callbacks; the top is the current one.
 * finishActivity drops an activity that is gone (it is called when the activity is destroyed).
 */
class AcManage private constructor() {

    private val activityStack = ArrayList<Activity>()

    fun addActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.add(activity)
        }
    }

    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.remove(activity)
        }
    }

    fun currentActivity(): Activity = activityStack.last()

    fun SameActivitySize(cls: Class<*>): Int = activityStack.count { it.javaClass == cls }

    companion object {
        private val instance = AcManage()

        @JvmStatic
        fun getAppManager(): AcManage = instance
    }
}
