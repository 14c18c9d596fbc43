/*
 * Gson-mapped odds response: a status code, a message and a nullable list of entries, each pairing
 * an odds string with a company and a numeric type.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class MatchDetailsOdds(
		@field:SerializedName("result") val result: List<ResultItem>?, @field:SerializedName("message") val message: String = "",
		@field:SerializedName("status") val status: Int = 0 ) {

	class ResultItem(
			@field:SerializedName("odds_value") val oddsValue: String = "",
			@field:SerializedName("company") val company: String = "",
			@field:SerializedName("type") val type: Int = 0 )

}
