/*
 * The cache size is summed over every file under the internal and external cache roots.
 * cleanAppCache empties those roots but keeps them. Paths that are handed out are created first,
 * so callers can write into them straight away.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.os.Environment
import com.kotlin.basiclib.base.application
import java.io.File
import java.text.DecimalFormat

/**
 * App files: the compressed-image directory, the size and cleaning of the app caches (internal and external,
 * WebView's included), and the directory where saved pictures go.
 */
object FileUtils {

    fun getImageCacheFile(context: Context): String {
        val dir = File(context.cacheDir, "image_compress")
        dir.mkdirs()
        return dir.absolutePath
    }

    fun getAppCacheSize(context: Context): String {
        val bytes = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        // Bytes are shown in MB with two decimals: 1572864 bytes → "1.50M".
        return DecimalFormat("0.00").format(bytes / 1024.0 / 1024.0) + "M"
    }

    fun cleanAppCache(context: Context) {
        // externalCacheDir may be null when external storage is unavailable. sizeOf and clearDir
        // both skip a null.
        clearDir(context.cacheDir)
        clearDir(context.externalCacheDir)
    }

    fun clearWebViewCache(context: Context) {
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        // Besides its databases, WebView's on-disk cache folders under cacheDir are removed.
        // deleteRecursively returns quietly when a folder is absent.
        File(context.cacheDir, "WebView").deleteRecursively()
        File(context.cacheDir, "webviewCache").deleteRecursively()
    }

    fun getAppFilePath(): String {
        // When external storage is unavailable, pictures go to an internal folder instead. The
        // trailing separator lets callers append a file name directly.
        val dir = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(application.filesDir, "pictures")
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    private fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
