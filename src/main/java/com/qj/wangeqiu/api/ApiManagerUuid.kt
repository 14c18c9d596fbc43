/*
 * Resolves a device identifier on each call, saving the system id under the "uuid" preference so
 * that later calls read it from storage and skip the system settings.
 */
package com.qj.wangeqiu.api

import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.MD5EncryptNf
import com.kotlin.basiclib.utils.SpUtil

// Device id: cached value, else the system android_id, else an MD5 of the default user agent
internal object ApiManagerUuid : () -> String {
    override fun invoke(): String {
        var android_id = SpUtil.getString("uuid", "")

        if (android_id!!.isEmpty()) {
            val systemId = Settings.System.getString(getApplication().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

            SpUtil.saveValue("uuid", systemId)
            android_id = systemId
        }
        // This branch runs only when both the stored id and the system id are empty. The hashed
        // user agent is returned but never saved, so it is recomputed on every such call.
        if (android_id!!.isEmpty() && Build.VERSION.SDK_INT >= 17) {
            val userAgent = WebSettings.getDefaultUserAgent(getApplication())
            android_id = MD5EncryptNf.encode(userAgent)
        }
        return android_id!!
    }

}
