package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Chat token: result is the token string.
 */
class RongYunToken(
    @SerializedName("result")
    val result: String? = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
