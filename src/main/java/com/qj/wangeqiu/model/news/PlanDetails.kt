/*
 * Holds the parsed reply for one plan. Gson fills PlanDetails from JSON: the result object becomes
 * Result, and message and status sit beside it. Each property takes its JSON key from its
 * SerializedName string, so renaming a Kotlin property is harmless, but editing an annotation
 * changes which key is read.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result has no default, while message defaults to an empty string and status to 0.
 */
class PlanDetails(

        @SerializedName("result")
        val result: Result,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("status")
        val status: Int = 0) {

    /**
     * Odds, amount and time values stay as the strings received, and counts and flags such as
     * isTop and planResult are Ints, with no conversion here. is_plan_pay is a nullable Boolean,
     * so readers must handle null as well as true and false. isZan has no SerializedName and is a
     * var, so its JSON key would be its own field name, and it can be flipped after parsing.
     */
    class Result(

            @SerializedName("comment_num")
            val commentNum: Int = 0,

            @SerializedName("draw_odds")
            val drawOdds: String = "",

            @SerializedName("created_at")
            val createdAt: String = "",

            @SerializedName("host_team")
            val hostTeamName: String = "",

            @SerializedName("guest_team")
            val guestTeamName: String = "",

            @SerializedName("zan_num")
            val zanNum: Int = 0,

            @SerializedName("user_nickname")
            val userNickname: String = "",

            @SerializedName("win_odds")
            val winOdds: String = "",

            @SerializedName("id")
            val id: Int = 0,

            @SerializedName("view_num")
            val viewNum: Int = 0,

            @SerializedName("plan_analysis")
            val planAnalysis: String = "",

            @SerializedName("amount")
            val amount: String = "",

            @SerializedName("match_id")
            val matchId: String = "",

            @SerializedName("odds_value")
            val oddsValue: String = "",

            @SerializedName("match_time")
            val matchTime: String = "",

            @SerializedName("host_team_logo")
            val hostTeamLogo: String = "",

            @SerializedName("view_amount")
            val viewAmount: String = "",

            @SerializedName("is_top")
            val isTop: Int = 0,

            @SerializedName("guest_team_logo")
            val guestTeamLogo: String = "",

            @SerializedName("plan_title")
            val planTitle: String = "",

            @SerializedName("is_recommand")
            val isRecommand: Int=0,

            @SerializedName("user_id")
            val userId: String = "",

            @SerializedName("user_picture")
            val userPicture: String = "",

            @SerializedName("success")
            val success: Int = 0,

            @SerializedName("lose_odds")
            val loseOdds: String = "",

            @SerializedName("event_name")
            val eventName: String = "",

            @SerializedName("is_plan_pay")
            val is_plan_pay: Boolean? = false,

            @SerializedName("odds_id")
            val oddsId: Int = 0,

            @SerializedName("open_result")
            val openResult: Int = 0,

            @SerializedName("plan_result")
            val planResult: Int = 0,

            var isZan: Boolean = false
    )
}
