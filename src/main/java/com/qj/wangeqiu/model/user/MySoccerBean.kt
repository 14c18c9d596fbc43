/*
 * Gson model of one ledger page. result holds total and the nullable rows.
 */
package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * One page of the current user's bean ledger; bean_from 1 = income.
 */
class MySoccerBean(
    @SerializedName("result")
    val result: Result,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * total is read as sent and is not taken from data's size.
     */
    class Result(
        @SerializedName("total")
        val total: Int = 0,
        @SerializedName("data")
        val data: List<DataItem>?
    )

    /**
     * beanAmount is text, so any arithmetic needs parsing first, e.g. "10" + "5" joined as strings
     * gives "105". beanFrom is an Int and is compared as a number.
     */
    class DataItem(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("bean_source")
        val beanSource: String = "",
        @SerializedName("bean_source_desc")
        val beanSourceDesc: String = "",
        @SerializedName("bean_from")
        val beanFrom: Int = 0,
        @SerializedName("bean_amount")
        val beanAmount: String = ""
    )
}
