/*
 * Gson-mapped response whose "result" array holds match rows of the same shape as
 * MatchListsBean.DataItem.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class MatchListRecommed(
		@field:SerializedName("result") val data: List<MatchListsBean.DataItem>?,
		@field:SerializedName("message") val message: String = "",
		@field:SerializedName("status") val status: Int = 0
)
