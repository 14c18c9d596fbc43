package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Home banners; type 0 news, 1 video, 2 url, 3 plan, 4 match, with centent_id the id of that item.
 */
class BannerData(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class ResultItem(
        @SerializedName("image")
        val image: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("centent_id")
        val centent_id: String = "",
        @SerializedName("url")
        val url: String? = ""
    )
}
