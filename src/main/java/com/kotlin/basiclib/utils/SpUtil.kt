/*
 * Each read and write fetches the "basiclib_sp" file through application, so
 * BaseApplicaiton.onCreate must have run first.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import android.content.SharedPreferences
import com.kotlin.basiclib.base.application

/**
 * Key/value settings kept in the application's SharedPreferences (String, Int and Boolean values).
 */
object SpUtil {

    private val sp: SharedPreferences
        get() = application.getSharedPreferences("basiclib_sp", Context.MODE_PRIVATE)

    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    /**
     * Int and Boolean keep their types. Anything else is stored as its string, with null stored as
     * "", so read it back with getString. apply writes asynchronously.
     */
    fun saveValue(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString() ?: "")
        }
        editor.apply()
    }
}
