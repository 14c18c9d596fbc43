/*
 * Reads the active NetworkInfo. Mobile, Ethernet and any other connected type all count as 2.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Current network: 0 none, 1 Wi-Fi, 2 any other connection.
 */
object NetworkUtil {

    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
        val info = cm.activeNetworkInfo
        // A missing service, no active network, or a network still connecting all give 0.
        if (info == null || !info.isConnected) return 0
        return if (info.type == ConnectivityManager.TYPE_WIFI) 1 else 2
    }
}
