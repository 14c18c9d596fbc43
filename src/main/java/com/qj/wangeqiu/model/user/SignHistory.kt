package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Sign-in days (seven columns): whether signed and the bonus of that day.
 */
class SignHistory(
    @SerializedName("result")
    val result: List<Item>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Item(
        @SerializedName("is_sign")
        val isSign: Boolean = false,
        @SerializedName("sign_bonus")
        val signBonus: String = ""
    )
}
