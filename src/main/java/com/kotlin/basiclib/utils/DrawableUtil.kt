/*
 * Turns a resource name into its integer id, looked up under the mipmap or drawable type in the
 * app's own package.
 */
package com.kotlin.basiclib.utils

import android.content.Context

/**
 * DrawableUtil
 *
 * 根据 资源名称 获取
 *
 */
object DrawableUtil {
    fun getResByNameInMipmap(context: Context, resName: String): Int {
        return getResourcesByName(context, resName, "mipmap")
    }

    fun getResByNameInDrawable(context: Context, resName: String): Int {
        return getResourcesByName(context, resName, "drawable")
    }


    /**
     * getIdentifier returns 0 when no such resource exists, so callers should check for 0.
     */
    private fun getResourcesByName(context: Context, resName: String, defType: String) = context.resources.getIdentifier(resName, defType, context.packageName)

}
