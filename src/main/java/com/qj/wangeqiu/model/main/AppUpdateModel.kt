/*
 * Gson fills these fields from the status, message and result keys named in each SerializedName;
 * result holds the version entry.
 */
package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Latest app version: version "x.y.z", download url, optional notice, force "1" = must update.
 */
class AppUpdateModel(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * The fields of the version entry. Only notice may be null; version, url and force are typed
     * non-null text.
     */
    class Result(
        @SerializedName("version")
        val version: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("notice")
        val notice: String? = "",
        @SerializedName("force")
        val force: String = ""
    )
}
