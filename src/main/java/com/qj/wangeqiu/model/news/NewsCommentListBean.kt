/*
 * Gson model of a comment page. result carries a total and the rows, and SerializedName maps each
 * snake_case key onto a camelCase field.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One page of news/video comments. DataItem is Serializable: it is handed to the reply screen in
 * an Intent.
 */
class NewsCommentListBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * total is read as sent and is not taken from data's size. data is nullable and may be absent.
     */
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /**
     * One comment row. comment_num keeps its key's spelling, and userPicture alone may be null.
     * Being Serializable, any field type added here must also be Serializable, or the Intent
     * cannot carry the row.
     */
    class DataItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("medium_id")
        val mediumId: String = "",
        @SerializedName("user_id")
        val userId: String = "",
        @SerializedName("user_nickname")
        val userNickname: String = "",
        @SerializedName("user_picture")
        val userPicture: String? = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("medium_content")
        val mediumContent: String = "",
        @SerializedName("comment_num")
        val comment_num: Int = 0
    ) : Serializable
}
