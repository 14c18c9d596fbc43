/*
 * Gson-mapped response whose "result" array holds score rows of the same shape as
 * MatchSocoreList.DataItem.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class MatchScoreFocusRecommed(
		@field:SerializedName("result") val data: List<MatchSocoreList.DataItem>?,
		@field:SerializedName("message") val message: String = "",
		@field:SerializedName("status") val status: Int = 0
)
