/*
 * Gson model of a notice page, with nullable rows and the last page number.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One page of notices. The list screen writes read and the adapter reads isRead: one state.
 */
class MessageLists(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * lastPage comes from last_page as sent. data may be null or absent.
     */
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("last_page")
        val lastPage: Int = 0
    )

    /**
     * read maps is_read and is a var, so a row can be marked read in place.
     */
    class DataItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("is_read")
        var read: Boolean = false
    ) {
        /**
         * Has no backing field, so Gson neither writes nor reads it. It always returns the current
         * read.
         */
        val isRead: Boolean
            get() = read
    }
}
