package com.kotlin.basiclib.utils

import android.content.Context
import java.io.File

/**
 * File cache of strings under the app's cache directory, one file per key; an entry saved with a time
 * (in seconds) reads back as null once that time has passed, and its file is removed.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        write(key, -1L, value)
    }

    fun put(key: String, value: String, saveTime: Int) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, value)
    }

    fun getAsString(key: String): String? {
        val file = fileOf(key)
        if (!file.exists()) return null
        val text = try {
            file.readText()
        } catch (e: Exception) {
            return null
        }
        val newline = text.indexOf('\n')
        val expiry = if (newline < 0) null else text.substring(0, newline).toLongOrNull()
        if (expiry == null || (expiry != -1L && System.currentTimeMillis() >= expiry)) {
            file.delete()
            return null
        }
        return text.substring(newline + 1)
    }

    private fun fileOf(key: String) = File(dir, MD5EncryptNf.encode(key))

    private fun write(key: String, expiry: Long, value: String) {
        dir.mkdirs()
        fileOf(key).writeText("$expiry\n$value")
    }

    companion object {
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache"))
    }
}
