/*
 * Models a paged plan-list response so Gson can map each JSON key to a constructor property
 * through its @SerializedName annotation. The outer status and message wrap a Result that carries
 * the paging counters and the list of DataItem entries. The outer class and Result each have a
 * parameter without a default, so Kotlin gives them no no-arg constructor.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class PlanBean(@SerializedName("result") val result:Result, @SerializedName("message") val message:String = "", @SerializedName("status") val status:Int = 0) {
    /**
     * data has no default and is nullable, so callers must handle null as well as an empty list
     * before reading entries.
     */
    class Result(@SerializedName("path") val path:String = "", @SerializedName("total") val total:Int = 0, @SerializedName("data") val data:List<DataItem>?
                 , @SerializedName("to") val to:Int = 0, @SerializedName("last_page") val last_page:Int = 0, @SerializedName("current_page") val currentPage:Int = 0) {
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use, and
     * keys absent from the JSON then keep these "" or 0 values. id and rate are the only nullable
     * fields, so only they can hold an explicit JSON null safely.
     */
    class DataItem(@SerializedName("comment_num") val commentNum:Int = 0, @SerializedName("plan_result") val planResult:Int = 0
                   , @SerializedName("created_at") val createdAt:String = "", @SerializedName("zan_num") val zanNum:Int = 0
                   , @SerializedName("user_nickname") val userNickname:String = "", @SerializedName("id") val id:String? = ""
                   , @SerializedName("guest_team") val guestTeam:String = "", @SerializedName("view_num") val viewNum:Int = 0
                   , @SerializedName("plan_analysis") val planAnalysis:String = "", @SerializedName("amount") val amount:String = ""
                   , @SerializedName("match_id") val matchId:Int = 0, @SerializedName("match_time") val matchTime:String = ""
                   , @SerializedName("desc") val desc:String = "", @SerializedName("host_team_logo") val hostTeamLogo:String = ""
                   , @SerializedName("host_team") val hostTeam:String = "", @SerializedName("rate_desc") val rate_desc:String = ""
                   , @SerializedName("rate") val rate:String? = "", @SerializedName("view_amount") val viewAmount:String = ""
                   , @SerializedName("is_top") val isTop:Int = 0 , @SerializedName("guest_team_logo") val guestTeamLogo:String = ""
                   , @SerializedName("plan_title") val planTitle:String = "", @SerializedName("is_recommand") val isRecommand:Int = 0
                   , @SerializedName("user_id") val userId:String = "", @SerializedName("user_picture") val userPicture:String = ""
                   , @SerializedName("success") val success:Int = 0, @SerializedName("event_name") val eventName:String = ""
                   , @SerializedName("odds_id") val oddsId:Int = 0, @SerializedName("open_result") val openResult:Int = 0) {
    }

}
