/*
 * Parses one page of quiz entries. QuizLists wraps Result, which carries the paging counts and a
 * DataItem list. Each JSON key reaches its property through SerializedName.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class QuizLists(

        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    /**
     * data is nullable, so a page may carry null instead of a list. currentPage and lastPage place
     * this page within the set: for example, currentPage 2 with lastPage 4 leaves two later pages.
     */
    class Result(

            @SerializedName("total")
            val total: Int = 0,

            @SerializedName("data")
            val data: List<DataItem>?,

            @SerializedName("last_page")
            val lastPage: Int = 0,

            @SerializedName("current_page")
            val currentPage: Int = 0
    )

    /**
     * userId is an Int here, unlike the String userId in PlanDetails.Result. desc is the only
     * field defaulting to null rather than an empty string. The team logos use the keys host_logo
     * and guest_logo.
     */
    class DataItem(

            @SerializedName("guest_logo")
            val guestLogo: String = "",

            @SerializedName("match_id")
            val matchId: String = "",

            @SerializedName("odds_value")
            val oddsValue: String = "",

            @SerializedName("created_at")
            val createdAt: String = "",

            @SerializedName("host_team")
            val hostTeam: String = "",

            @SerializedName("user_id")
            val userId: Int = 0,

            @SerializedName("order_amount")
            val orderAmount: String = "",

            @SerializedName("event_name")
            val eventName: String = "",

            @SerializedName("host_logo")
            val hostLogo: String = "",

            @SerializedName("id")
            val id: Int = 0,

            @SerializedName("open_result")
            val openResult: Int = 0,

            @SerializedName("order_result")
            val orderResult: Int = 0,

            @SerializedName("guest_team")
            val guestTeam: String = "",

            @SerializedName("order_type")
            val orderType: Int = 0,

            @SerializedName("desc")
            val desc: String? = null
    )
}
