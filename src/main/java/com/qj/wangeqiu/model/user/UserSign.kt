/*
 * Gson mapping for a response whose result holds an amount string and a boolean status, next to
 * the envelope's own integer status and message.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

class UserSign(
        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0
) {
    class Result(
        @SerializedName("amount")
        val amount: String = "",

        @SerializedName("status")
        val status: Boolean = false
    )
}
