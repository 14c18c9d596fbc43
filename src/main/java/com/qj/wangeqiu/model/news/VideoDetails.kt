/*
 * Gson mapping of one video's detail response: an envelope with status and message around a single
 * Result that carries the cover, the video path, the source site and the comment count.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class VideoDetails(
    @SerializedName("result") val result: Result,
    @SerializedName("message") val message: String = "",
    @SerializedName("status") val status: Int = 0
) {
    class Result(
        @SerializedName("cover") val cover: String = "",
        @SerializedName("comment_num") val commentNum: Int = 0,
        @SerializedName("datetime") val datetime: Long = 0,
        @SerializedName("website") val website: String = "",
        @SerializedName("video_path") val videoPath: String = "",
        @SerializedName("created_at") val createdAt: String = "",
        @SerializedName("id") val id: Int = 0,
        @SerializedName("abstract") val `abstract`: String = "",
        @SerializedName("media_name") val mediaName: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("website_id") val websiteId: String = "",
        @SerializedName("sort_id") val sortId: Int = 0,
        var isZan: Boolean = false,
        var isCollect: Boolean = false
    )
}
