/*
 * immersive colours the status bar and lets the window draw under it. setPadding then moves a
 * header's content below the bar by the bar's height. StatusBarLightMode switches the bar's icons
 * to dark for a light bar colour. Each call stands alone and none needs another to run first.
 */
package com.kotlin.basiclib

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar helpers: an immersive (drawn-under, coloured) status bar, dark icons, and the status-bar height
 * added once as top padding to the header under it (a fixed height grows with it).
 */
object StatusBarUtil {

    fun setPadding(context: Context?, view: View?) {
        // The view tag marks a view that has already been padded, so calling this again on it adds
        // nothing more. A null context or view is ignored.
        if (context == null || view == null || view.getTag(R.id.basiclib_status_padding) != null) return
        val height = getStatusBarHeight(context)
        view.setTag(R.id.basiclib_status_padding, true)
        val lp = view.layoutParams
        // Only a fixed height (> 0) grows. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left as
        // they are, because a wrapping view already grows with its padding. Example: a 48 px
        // header under a 24 px bar becomes 72 px.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun StatusBarLightMode(activity: Activity) {
        // The light-status-bar flag exists only from API 23, so on older systems this does
        // nothing. It ORs into the flags already set, so immersive's layout flags are kept.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun immersive(activity: Activity, color: Int) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= 21) {
            // statusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
            // FLAG_TRANSLUCENT_STATUS is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lays content out under the bar, which is why headers need
            // setPadding.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19–20 has no bar-colour API, so color is not used there.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        // The framework dimen is looked up by name. If it is absent (id 0), the height is 0 and
        // setPadding adds nothing.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
