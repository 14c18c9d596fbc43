/*
 * Gson model of a single-notice reply, with the fields under result.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One notice.
 */
class MessateDetails(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * All three fields are text. createdAt maps created_at and is not parsed as a date here.
     */
    class Result(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("created_at")
        val createdAt: String = ""
    )
}
