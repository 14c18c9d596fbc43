/*
 * Gson-mapped shapes for a line-up response. LineUpBean wraps status, message and an optional
 * Result. Result holds each side's formation string and a list of per-player entries.
 * @SerializedName binds each JSON key, so the Kotlin property names can be renamed, but the quoted
 * string keys must keep matching the payload.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result is nullable, so callers must null-check it before reading any formation data; the
 * defaults on message and status apply only when this constructor is called from Kotlin without
 * those arguments.
 */
class  LineUpBean(@SerializedName("result") val result: Result?,
				  @SerializedName("message") val message: String = "",
				  @SerializedName("status") val status: Int = 0) {


	class Result(@SerializedName("host_formation") val hostFormation: String = "",
				 @SerializedName("guest_formation") val guestFormation: String = "",
				 @SerializedName("guest_formation_info") val guestFormationInfo: List<GuestFormationInfoItem?>?,
				 @SerializedName("host_formation_info") val hostFormationInfo: List<HostFormationInfoItem?>?)

	/**
	 * HostFormationInfoItem and GuestFormationInfoItem declare the same nine keys but are distinct
	 * types, so one cannot stand in for the other, and a key change in one must be repeated in the
	 * other.
	 */
	class HostFormationInfoItem(@SerializedName("name") val name: String = "",
								@SerializedName("x") val x: Int = 0,
								@SerializedName("rating") val rating: String = "",
								@SerializedName("logo") val logo: String = "",
								@SerializedName("y") val y: Int = 0,
								@SerializedName("id") val id: String = "",
								@SerializedName("position") val position: String = "",
								@SerializedName("shirt_number") val shirtNumber: Int = 0,
								@SerializedName("first") val first: Int = 0)

	class GuestFormationInfoItem(@SerializedName("name") val name: String = "",
								 @SerializedName("x") val x: Int = 0,
								 @SerializedName("rating") val rating: String = "",
								 @SerializedName("logo") val logo: String = "",
								 @SerializedName("y") val y: Int = 0,
								 @SerializedName("id") val id: String = "",
								 @SerializedName("position") val position: String = "",
								 @SerializedName("shirt_number") val shirtNumber: Int = 0,
								 @SerializedName("first") val first: Int = 0)
}
