package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * result true = the current user has signed in today.
 */
class SignStatus(
    @SerializedName("result")
    val result: Boolean? = false,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
