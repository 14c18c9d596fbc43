/*
 * Gson-mapped response that wraps a single package-level DataItem result with a message and a
 * status.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

data class FriendDetails(
    @SerializedName("result")
    val result: DataItem,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
