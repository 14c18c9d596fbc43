package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Reply whose result nobody reads; result takes any JSON value.
 */
class JustMsgBean(
    @SerializedName("result")
    val result: Any? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
