package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * One app setting, asked for by key ("share" = share link, "chatwait" = seconds between chat
 * messages).
 */
class AppConfigData(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("value")
        val value: String = ""
    )
}
