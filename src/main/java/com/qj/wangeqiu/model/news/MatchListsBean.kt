/*
 * Gson maps a paged match-list response into these classes: the outer object holds status and
 * message, Result adds paging counters and the rows, and each DataItem holds one match's teams,
 * logos, scores, times and status codes.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Because result has no default, Kotlin generates no parameterless constructor, so Gson builds the
 * object without running it and a missing "message" key leaves message null.
 */
class MatchListsBean(
		@field:SerializedName("result") val result: Result?,
		@field:SerializedName("message") val message: String = "",
		@field:SerializedName("status") val status: Int = 0 ) {

	/**
	 * An absent "data" key likewise gives a null list, which callers must check before iterating.
	 */
	class Result(
			@field:SerializedName("total") val total: Int = 0,
			@field:SerializedName("last_page") val last_page: Int = 0,
			@field:SerializedName("data") val data: List<DataItem>?,
			@field:SerializedName("current_page") val currentPage: Int = 0)

	/**
	 * isDateHead and isGroupLast carry no SerializedName, so Gson fills them only from keys
	 * spelled like the field names; otherwise isDateHead stays null and isGroupLast false.
	 */
	class DataItem(
			@field:SerializedName("host_score") val hostScore: String = "",
			@field:SerializedName("sport_id") val sportId: Int = 0,
			@field:SerializedName("guest_logo") val guestLogo: String = "",
			@field:SerializedName("guest_score") val guestScore: String = "",
			@field:SerializedName("match_id") val matchId: String = "",
			@field:SerializedName("comment_url") val commentUrl: String = "",
			@field:SerializedName("created_at") val createdAt: String = "",
			@field:SerializedName("match_time") val matchTime: String = "",
			@field:SerializedName("host_team") val hostTeam: String = "",
			@field:SerializedName("vod_url") val vodUrl: String? = "",
			@field:SerializedName("match_status_desc") val matchStatusDesc: String = "",
			@field:SerializedName("score") val score: String = "",
			@field:SerializedName("match_minutes") val matchMinutes: String? = "",
			@field:SerializedName("event_name") val eventName: String = "",
			@field:SerializedName("host_logo") val hostLogo: String = "",
			@field:SerializedName("id") val id:  String? = "",
			@field:SerializedName("guest_team") val guestTeam: String = "",
			@field:SerializedName("live_status") val liveStatus: Int = 0,
			@field:SerializedName("match_status") val matchStatus: Int = 0,
			@field:SerializedName("comment_status") val commentStatus: Int = 0,
			@field:SerializedName("status") val status: Int = 0,
			@field:SerializedName("is_subscrible") var is_subscrible: Boolean?,

			var isDateHead: String = "",
			var isGroupLast: Boolean
			)

}
