package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Odds of a match (getOdds has no caller); result takes any JSON value.
 */
class OddsDetails(
    @SerializedName("result")
    val result: Any? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
