package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Feedback categories; the chosen id is sent back as suggestId.
 */
class QuestionListsBean(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class ResultItem(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("title")
        val title: String = ""
    )
}
