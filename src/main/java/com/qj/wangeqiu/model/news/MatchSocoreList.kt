/*
 * Gson maps a paged score-list response into these classes: the outer object holds status and
 * message, Result holds paging numbers and rows, and each DataItem describes one match with teams,
 * scores, times and status codes.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result has no default, so Gson skips the constructor and an absent "message" key yields null,
 * not the empty string.
 */
class MatchSocoreList(
		@field:SerializedName("result") val result: Result?,
		@field:SerializedName("message") val message: String = "",
		@field:SerializedName("status") val status: Int = 0
) {
	/**
	 * A missing "data" key leaves data null rather than an empty list.
	 */
	class Result(
			@field:SerializedName("total") val total: Int = 0,
			@field:SerializedName("data") val data: List<DataItem>?,
			@field:SerializedName("to") val to: Int = 0,
			@field:SerializedName("current_page") val currentPage: Int = 0
	)

	/**
	 * Unlike MatchListsBean.DataItem, id and match_minutes are Int here, so a non-numeric JSON
	 * value for either makes Gson throw JsonSyntaxException while parsing.
	 */
	class DataItem(
			@field:SerializedName("sport_id") val sportId: Int = 0,
			@field:SerializedName("match_id") val matchId: String = "",
			@field:SerializedName("comment_url") val commentUrl: String = "",
			@field:SerializedName("created_at") val createdAt: String = "",
			@field:SerializedName("match_time") val matchTime: String = "",
			@field:SerializedName("host_team") val hostTeam: String = "",
			@field:SerializedName("vod_url") val vodUrl: String = "",
@field:SerializedName("match_status") val matchStatus: Int = 0,
			@field:SerializedName("comment_status") val commentStatus: Int = 0,
			@field:SerializedName("match_status_desc") val matchStatusDesc: String = "",
			@field:SerializedName("score") val score: String = "",
			@field:SerializedName("match_minutes") val matchMinutes: Int = 0,
			@field:SerializedName("event_name") val eventName: String = "",
			@field:SerializedName("id") val id: Int = 0,
			@field:SerializedName("guest_team") val guestTeam: String = "",
			@field:SerializedName("host_team_score") var host_team_score: String? = "",
			@field:SerializedName("guest_team_score") var guest_team_score: String? = "",
			@field:SerializedName("live_status") val liveStatus: Int = 0,
			@field:SerializedName("status") val status: Int = 0,
			@field:SerializedName("is_subscrible") var is_subscrible: Boolean?

	)

}
