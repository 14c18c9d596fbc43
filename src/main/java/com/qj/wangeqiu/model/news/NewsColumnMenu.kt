package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * News columns shown as home tabs.
 */
class NewsColumnMenu(
    @SerializedName("result")
    val result: List<ChannelEntity>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
