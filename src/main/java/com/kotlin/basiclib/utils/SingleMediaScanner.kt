package com.kotlin.basiclib.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Adds one saved file to the media store (so it shows in the gallery), then tells the listener.
 */
class SingleMediaScanner(context: Context, private val path: String, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    private val connection = MediaScannerConnection(context.applicationContext, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(path, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish()
    }

    interface ScanListener {
        fun onScanFinish()
    }
}
