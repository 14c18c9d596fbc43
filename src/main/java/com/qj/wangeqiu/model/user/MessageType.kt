/*
 * Gson model of the notice-category list. result is nullable, and each entry is one category.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Notice categories with the current user's unread count.
 */
class MessageType(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * unreadCount maps unread_count and defaults to 0. id, desc and icon are plain text.
     */
    class ResultItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("unread_count")
        val unreadCount: Int = 0
    )
}
