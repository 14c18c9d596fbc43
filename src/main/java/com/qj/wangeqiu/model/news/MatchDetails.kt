/*
 * Gson-mapped shape of a single match's detail response. MatchDetails wraps status, message and a
 * Result that repeats most DataItem keys and adds score, host_id, guest_id, comment_status and its
 * own status key.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class  MatchDetails(@SerializedName("result") val result: Result,
					@SerializedName("message") val message: String = "",
					@SerializedName("status") val status: Int = 0) {




	/**
	 * Only Result implements Serializable, so it can travel through Java serialization without the
	 * wrapper. All its fields are String or Int. No serialVersionUID is declared, so the id is
	 * computed from the class shape, and adding or renaming fields stops earlier serialized
	 * instances from being read back.
	 */
	class Result(@SerializedName("sport_id") val sportId: Int = 0,
				 @SerializedName("guest_logo") val guestLogo: String = "",
				 @SerializedName("score") val score: String = "",
				 @SerializedName("match_id") val matchId: Int = 0,
				 @SerializedName("comment_url") val commentUrl: String = "",
				 @SerializedName("created_at") val createdAt: String = "",
				 @SerializedName("match_time") val matchTime: String = "",
				 @SerializedName("host_team") val hostTeam: String = "",
				 @SerializedName("host_id") val host_id: String = "",
				 @SerializedName("guest_id") val guest_id: String = "",
				 @SerializedName("vod_url") val vodUrl: String = "",
				 @SerializedName("match_status") val matchStatus: Int = 0,
				 @SerializedName("comment_status") val commentStatus: Int = 0,
				 @SerializedName("event_name") val eventName: String = "",
				 @SerializedName("live_url") val liveUrl: String = "",
				 @SerializedName("host_logo") val hostLogo: String = "",
				 @SerializedName("id") val id: String = "",
				 @SerializedName("guest_team") val guestTeam: String = "",
				 @SerializedName("live_status") val liveStatus: Int = 0,
				 @SerializedName("status") val status: Int = 0):Serializable
}
