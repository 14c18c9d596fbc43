/*
 * Gson-mapped post record that holds the author, text, pictures, coordinates as strings, the
 * topic, and comment and like counts. The isZan and isCollect flags have no SerializedName, so
 * they bind to JSON keys of their own names.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * contentPic is the only parameter without a default, so Kotlin callers must pass it, even as
 * null.
 */
class DataItem(

    @SerializedName("comment_num")
    val commentNum: Int = 0,
    @SerializedName("content_word")
    val contentWord: String = "",
    @SerializedName("latitude")
    val latitude: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("user_picture")
    val userPicture: String = "",
    @SerializedName("content_pic")
    val contentPic: List<String>?,
    @SerializedName("zan_num")
    val zanNum: Int = 0,
    @SerializedName("user_nickname")
    val userNickname: String = "",
    @SerializedName("created_at")
    val created_at: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("topic_id")
    val topicId: String? = "",
    @SerializedName("topic_tag")
    val topic_tag: String? = "",
    @SerializedName("longitude")
    val longitude: String = "",
    val isZan: Boolean = false,
    val isCollect: Boolean = false
)
