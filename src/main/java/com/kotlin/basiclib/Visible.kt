package com.kotlin.basiclib

import android.view.View

/**
 * `view.visible = true/false` shows the view or makes it GONE (own file: its JVM accessors match setVisible's).
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
