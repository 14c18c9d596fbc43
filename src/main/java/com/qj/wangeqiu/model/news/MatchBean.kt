/*
 * Gson-mapped shape of a match list response. MatchBean holds status, message and a Result. Result
 * carries total, last_page and current_page counters alongside a list of DataItem entries.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * Unlike LineUpBean, result is declared non-null here.
 */
class  MatchBean(@SerializedName("result") val result: Result,
				 @SerializedName("message") val message: String = "",
				 @SerializedName("status") val status: Int = 0) {

	class Result(@SerializedName("total") val total: Int = 0,
				 @SerializedName("data") val data: List<DataItem?>?,
				 @SerializedName("last_page") val lastPage: Int = 0,
				 @SerializedName("current_page") val currentPage: Int = 0)


/**
 * DataItem is nested in MatchBean, not in Result, so outside code names it MatchBean.DataItem;
 * match_id is a String here, while MatchDetails.Result maps the same key to Int, so moving an id
 * between them needs a conversion.
 */
class DataItem(@SerializedName("sport_id") val sportId: Int = 0,
			   @SerializedName("guest_logo") val guestLogo: String = "",
			   @SerializedName("play_url") val playUrl: String = "",
			   @SerializedName("match_id") val matchId: String = "",
			   @SerializedName("created_at") val createdAt: String = "",
			   @SerializedName("comment_url") val commentUrl: String = "",
			   @SerializedName("match_time") val matchTime: String = "",
			   @SerializedName("host_team") val hostTeam: String = "",
			   @SerializedName("vod_url") val vodUrl: String = "",
			   @SerializedName("match_status") val matchStatus: Int = 0,
			   @SerializedName("event_name") val eventName: String = "",
			   @SerializedName("live_url") val liveUrl: String = "",
			   @SerializedName("host_logo") val hostLogo: String = "",
			   @SerializedName("id") val id: String = "",
			   @SerializedName("guest_team") val guestTeam: String = "",
			   @SerializedName("live_status") val liveStatus: Int = 0)
}
