package com.kotlin.basiclib.base

import android.app.Application

/**
 * The global application under its function name (kept apart from `application`, whose JVM getter has the same name).
 */
fun getApplication(): Application = application
