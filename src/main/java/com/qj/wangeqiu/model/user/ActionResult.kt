package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Reply of the follow toggle: action "follow" = now following, anything else = not.
 */
class ActionResult(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("action")
        val action: String = ""
    )
}
