/*
 * Gson model of a ranking reply. result wraps a nullable list of author rows.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Win-rate or winning-streak ranking of plan authors; the counts are text ("5" + "红").
 */
class SuccessiveRankBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Only data is mapped; there is no paging field.
     */
    class Result(
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /**
     * Every statistic is text, so sorting by rate compares strings: "9" sorts after "10" unless
     * the values are parsed first. Only userPicture is nullable.
     */
    class DataItem(
        @SerializedName("user_id")
        val userId: String = "",
        @SerializedName("user_nickname")
        val userNickname: String = "",
        @SerializedName("user_picture")
        val userPicture: String? = "",
        @SerializedName("rate")
        val rate: String = "",
        @SerializedName("red")
        val red: String = "",
        @SerializedName("walk")
        val walk: String = "",
        @SerializedName("black")
        val black: String = "",
        @SerializedName("history_success")
        val history_success: String = ""
    )
}
