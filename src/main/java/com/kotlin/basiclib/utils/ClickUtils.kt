package com.kotlin.basiclib.utils

import android.util.Log
import android.widget.Toast
import com.kotlin.basiclib.base.application

/**
 * 快速多次点击过滤工具类
 */

object ClickUtils {
    /**
     * All tap checks and all views share this one timestamp, so an accepted click anywhere blocks
     * clicks everywhere for the window.
     */
    var lastClickTime: Long = 0//上一次点击的时间
    private var SPACE_TIME = 1200//默认的间隔时间
    //在SPACE_TIME时间内，同一视图点击多次，则返回boolean true
    @Synchronized fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime
        // Rejected clicks leave lastClickTime unchanged, so the window runs from the last accepted
        // click. A zero or negative gap, as when the clock moves back, is accepted.
        return if (0 < timeD && timeD < SPACE_TIME) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    //在doubleTime时间内，同一视图点击多次，则返回boolean true
    @Synchronized fun isDoubleClick(doubleTime: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime
        return if (0 < timeD && timeD < doubleTime) {
            true
        } else {
            lastClickTime = currentTime
            Log.e("time", System.currentTimeMillis().toString() + "")
            false
        }
    }

    /**
     * 取判断是否点击过快
     * @param doubleTime
     * @return false 不是外面可以继续执行 true
     */
    @Synchronized fun matchTimeDouble(doubleTime: Int): Boolean {
        val nowTime = System.currentTimeMillis()
        val timeInterval = nowTime - lastSendTime
        return if (0 < timeInterval && timeInterval < doubleTime) {
            // With doubleTime 5000 and 1800 ms elapsed this gives 3200, shown as 3 because integer
            // division truncates.
            val waitTime = doubleTime - timeInterval
            val mToast = Toast.makeText(application, "还需等待" + waitTime / 1000 + "秒，才能继续发言", Toast.LENGTH_SHORT)
            mToast.show()
            true
        } else {
            lastSendTime = nowTime
            false
        }
    }

    /** The last accepted chat send: the send interval has its own clock, apart from the tap guards. */
    var lastSendTime: Long = 0
}
