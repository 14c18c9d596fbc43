package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Bet rates of a match (getMatchRate has no caller); result takes any JSON value.
 */
class MatchBetRate(
    @SerializedName("result")
    val result: Any? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
