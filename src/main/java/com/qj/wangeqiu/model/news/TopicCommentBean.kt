/*
 * Gson mapping of a paged comment list response: an envelope with status and message wraps a
 * Result holding the total count, the current page number and that page's comment items, where
 * data may be null.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TopicCommentBean(
    @SerializedName("result") val result: Result,
    @SerializedName("message") val message: String = "",
    @SerializedName("status") val status: Int = 0
) {

    class Result(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("data") val data: List<DataItem>?,
        @SerializedName("current_page") val currentPage: Int = 0
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps
     * these defaults for keys missing from the JSON; Serializable lets one comment item go through
     * Java serialization on its own.
     */
    data class DataItem(
        @SerializedName("user_id") val userId: Int = 0,
        @SerializedName("user_picture") val userPicture: String = "",
        @SerializedName("content_id") val contentId: Int = 0,
        @SerializedName("parent_id") val parentId: String = "",
        @SerializedName("comment_word") val commentWord: String = "",
        @SerializedName("createdAt") val createdAt: String = "",
        @SerializedName("zan_num") val zanNum: String = "",
        @SerializedName("user_nickname") val userNickname: String = "",
        @SerializedName("id") val id: String = ""
    ) : Serializable

}
