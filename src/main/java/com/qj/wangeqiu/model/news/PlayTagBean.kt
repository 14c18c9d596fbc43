/*
 * Parses a list of tags, each pairing an event id with English and Chinese short names.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result is nullable, so an absent list arrives as null rather than empty.
 */
class PlayTagBean(

        @SerializedName("result")
        val result: List<ResultItem>?,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    /**
     * isSelect is an unannotated var defaulting to false, so it can be toggled after parsing.
     */
    class ResultItem(

            @SerializedName("event_id")
            val eventId: String = "",

            @SerializedName("short_name_en")
            val shortNameEn: String = "",

            @SerializedName("short_name_zh")
            val shortNameZh: String = "",

            var isSelect: Boolean = false
    )
}
