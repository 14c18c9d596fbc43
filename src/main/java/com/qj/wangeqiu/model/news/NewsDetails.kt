package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * One article: content is HTML, datetime seconds as text. isZan and isCollect have no
 * SerializedName, as in VideoDetails, so the keys are "isZan" and "isCollect".
 */
class NewsDetails(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class Result(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("media_name")
        val media_name: String = "",
        @SerializedName("datetime")
        val datetime: String? = "0",
        @SerializedName("views")
        val views: Int = 0,
        @SerializedName("content")
        val content: String = "",
        var isCollect: Boolean = false,
        var isZan: Boolean = false
    )
}
