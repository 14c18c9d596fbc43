/*
 * Gson model of a list page shared by news and videos. result itself is nullable, and so is data
 * inside it.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * One page of news or videos. datetime is in seconds; a video item has video_path and video_cover.
 */
class NewsLists(
    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * total and currentPage are taken as the server sends them; nothing here computes them from
     * data.
     */
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("current_page")
        val currentPage: Int = 0
    )

    /**
     * datetime is a Long of seconds, so it must be multiplied by 1000 for epoch milliseconds, e.g.
     * 1600000000 becomes 1600000000000. gallary keeps the key's spelling and may be null.
     */
    class DataItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("media_name")
        val mediaName: String = "",
        @SerializedName("datetime")
        val datetime: Long = 0,
        @SerializedName("video_cover")
        val video_cover: String? = "",
        @SerializedName("video_path")
        val video_path: String? = "",
        @SerializedName("gallary")
        val gallary: List<String>? = null
    )
}
