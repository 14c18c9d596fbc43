/*
 * Models a paged comment-list response for Gson, with the same envelope shape as the plan list:
 * status and message around a Result holding paging counters and a nullable list of comments.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PlanCommentBean(@SerializedName("result") val result:Result, @SerializedName("message") val message:String = "", @SerializedName("status") val status:Int = 0) {
    class Result(@SerializedName("total") val total:Int = 0, @SerializedName("data") val data:List<DataItem>?
                 , @SerializedName("last_page") val lastPage:Int = 0, @SerializedName("current_page") val currentPage:Int = 0) {
    }

    /**
     * Only this class is Serializable, so a single comment can go through Java serialization, for
     * example in a Bundle, while the response wrappers cannot. All parameters have defaults, so
     * absent keys keep 0 or "".
     */
    class DataItem(
                 @SerializedName("user_id") val userId:Int = 0, @SerializedName("user_picture") val userPicture:String = ""
                   , @SerializedName("parent_id") val parentId:Int = 0, @SerializedName("zan_count") val zanCount:Int = 0
                   , @SerializedName("user_nickname") val userNickname:String = "", @SerializedName("created_at") val createdAt:String = ""
                   , @SerializedName("id") val id:Int = 0, @SerializedName("subcomment_count") val subcommentCount:Int = 0
                   , @SerializedName("plan_id") val planId:Int = 0, @SerializedName("content") val content:String = "") :Serializable{
    }

}
