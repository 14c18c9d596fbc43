/*
 * Reads screen size and density from the application's display metrics and converts between dp, sp
 * and pixels. The cached width and height use the application context, while the other helpers
 * read metrics afresh on each call.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.kotlin.basiclib.base.application

/**
 * 屏幕 尺寸 相关工具
 */

object ScreenUtils {

    /**
     * 得到设备屏幕的宽度
     */
    val screenWidth by lazy {
        // Lazy runs once on first access, so a later rotation leaves this value unchanged.
        getWidth(application)
    }
    /**
     * 得到设备屏幕的高度
     */
    val screenHeight by lazy {
        getHeight(application)
    }

    /**
     * JvmName avoids a clash with the getScreenWidth getter the screenWidth property already
     * generates.
     */
    @JvmName("screenWidthPx")
    fun getScreenWidth(): Int = screenWidth

    @JvmName("screenHeightPx")
    fun getScreenHeight(): Int = screenHeight

    /**
     * 得到设备的屏幕宽度
     */
    fun getWidth(mContext: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    fun getDensity(context: Context): Float {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        return displayMetrics.density
    }

    /**
     * 得到设备的屏幕高度
     */
    fun getHeight(mContext: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    /**
     * 判断当前位置位于右边
     */
    fun isInRight(mContext: Context, xPos: Int): Boolean {
        // With a width of 1080, xPos 540 is neither right nor left, since both tests are strict.
        return xPos > getWidth(mContext) / 2
    }

    /**
     * 判断当前位置位于左边
     */
    fun isInLeft(mContext: Context, xPos: Int): Boolean {
        return xPos < getWidth(mContext) / 2
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds positive results to the nearest pixel, for example 10dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dip2px(dpValue: Int): Int {
        val scale = application.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 像素转点
     */
    fun px2sp(pxValue: Float): Int {
        // scaledDensity includes the user's font size setting, so results change with it.
        val fontScale = application.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 点转像素
     */
    fun sp2px(sp: Float): Int {
        val scale = application.resources.displayMetrics.scaledDensity
        return (sp * scale + 0.5f).toInt()
    }
}
