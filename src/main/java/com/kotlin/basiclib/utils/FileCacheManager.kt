package com.kotlin.basiclib.utils

import com.kotlin.basiclib.base.application

/**
 * 文件缓存 管理器
 */

object FileCacheManager {


    /**
     * 将字符串写入缓存
     *
     * @param str 字符串
     * @param key 缓存文件名
     * @param saveTime 保存时间，-1 表示不限时
     */
    fun writeStrToCache(str: String, key: String, saveTime: Int) {
        // -1 means no expiry; any other value goes to ACache as the save time.
        if (saveTime == -1) {
            ACache.get(application).put(key, str)
        } else {
            ACache.get(application).put(key, str, saveTime)

        }
    }

    fun readStrFromCache(cacheName: String): String {
        val jsonString = ACache.get(application).getAsString(cacheName)

        // A missing entry reads back as "", the same as a stored empty string.
        return jsonString ?: ""

    }

}
