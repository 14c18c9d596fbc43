package com.qj.wangeqiu.model.user

import com.google.gson.annotations.SerializedName

/**
 * Follow check: a non-empty result means the current user already follows that user.
 */
class FocusCheckResult(
    @SerializedName("result")
    val result: String? = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
)
