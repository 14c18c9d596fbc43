package com.kotlin.basiclib.utils

import android.widget.Toast
import com.kotlin.basiclib.base.application

/**
 * Short toast on the global application.
 */
object ToastUtil {

    fun toast(msg: String?) {
        Toast.makeText(application, msg ?: "", Toast.LENGTH_SHORT).show()
    }
}
