/*
 * Gson model of a page of users. result holds the rows and the number of the last page.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One page of followed users or fans; is_follow = the current user follows that user.
 */
class FocusAndFansBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * lastPage is the final page number the server reports. data may be null.
     */
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?,
        @SerializedName("last_page")
        val lastPage: Int = 0
    )

    /**
     * is_follow is a var, so a row's follow state can be changed in place. id, nickname and
     * picture may be null.
     */
    class DataItem(
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("nickname")
        val nickname: String? = "",
        @SerializedName("picture")
        val picture: String? = "",
        @SerializedName("is_follow")
        var is_follow: Boolean = false
    )
}
