/*
 * Gson-mapped response that carries a message, a string result and an integer status.
 */
package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

class StringRetrunBean(

    @SerializedName("message")
    val message: String? = "",
    @SerializedName("result")
    val result: String? = "",
    @SerializedName("status")
    val status: Int = 0
)
