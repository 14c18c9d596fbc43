/*
 * The constructor starts a background thread at once. download streams the response into the file
 * and posts progress to the main looper through handler. On success it posts a final 100, finish
 * and install. Any exception on the way, a non-200 status included, deletes the partial file and
 * posts a failure toast and finish instead.
 */
package com.qj.wangeqiu.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads the update APK from `url` into the app's download directory on a worker thread, reporting the percent
 * done and the end on the main thread, then opens the system installer on it (through the
 * `<package>.fileprovider` FileProvider). A failed download shows a toast and still reports the end.
 */
class DownloadUtils(context: Context, url: String, fileName: String, private val listener: DownloadListener) {

    interface DownloadListener {
        fun onProgress(percent: Int)
        fun finish()
    }

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())

    init {
        thread { download(url, fileName) }
    }

    private fun download(url: String, fileName: String) {
        // Falls back to internal storage when external storage is unavailable.
        val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: appContext.filesDir
        dir.mkdirs()
        val file = File(dir, fileName)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP ${connection.responseCode}")
                // contentLength is -1 when the server sends no length, and then every percent is 0
                // until the final 100.
                val total = connection.contentLength.toLong()
                var done = 0L
                var lastPercent = -1
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Example: a total of 2,000,000 and 500,000 done give 25. Posting only
                            // on a change caps the progress posts at 101 for a known length.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                handler.post { listener.onProgress(percent) }
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            // Posted only after both streams are closed, so the installer sees the whole file.
            handler.post {
                listener.onProgress(100)
                listener.finish()
                install(file)
            }
        } catch (e: Exception) {
            // A partly written file is removed so it is never opened as an APK.
            file.delete()
            handler.post {
                Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show()
                listener.finish()
            }
        }
    }

    private fun install(file: File) {
        try {
            val uri = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(appContext, appContext.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and the read
            // grant lets the installer open the content URI.
            appContext.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(appContext, "无法打开安装程序", Toast.LENGTH_SHORT).show()
        }
    }
}
