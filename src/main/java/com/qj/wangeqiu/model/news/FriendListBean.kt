/*
 * Gson-mapped paged list response. The outer bean carries the message and the status. Result holds
 * the paging fields and the items, and the nested DataItem describes each item.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

/**
 * result is nullable, so callers must handle a response that comes without a page.
 */
data class FriendListBean(

    @SerializedName("result")
    val result: Result?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * data holds FriendListBean.DataItem, because inside this class the nested name shadows the
     * package-level DataItem.
     */
    data class Result(
        @SerializedName("total")
        val total: Int = 0,

        @SerializedName("data")
        val data: List<DataItem>?,

        @SerializedName("to")
        val to: Int = 0,

        @SerializedName("current_page")
        val currentPage: Int = 0
    )
   /**
    * Unlike the package-level DataItem, id is a String here, content_video is added and isCollect
    * is absent. zanNum, isZan and tempZan are var, so they can be changed after parsing.
    */
   class DataItem(

       @SerializedName("comment_num")
       val commentNum: Int = 0,
       @SerializedName("content_word")
       val contentWord: String = "",
       @SerializedName("latitude")
       val latitude: String = "",
       @SerializedName("content_video")
       val contentVideo: String = "",
       @SerializedName("user_id")
       val userId: String = "",
       @SerializedName("user_picture")
       val userPicture: String = "",
       @SerializedName("content_pic")
       val contentPic: List<String>?,
       @SerializedName("zan_num")
       var zanNum: Int = 0,
       @SerializedName("user_nickname")
       val userNickname: String = "",
       @SerializedName("created_at")
       val created_at: String = "",
       @SerializedName("id")
       val id: String = "",
       @SerializedName("topic_id")
       val topicId: String? = "",
       @SerializedName("topic_tag")
       val topic_tag: String? = "",
       @SerializedName("longitude")
       val longitude: String = "",
       var isZan :Boolean = false,
       var tempZan : Boolean = false
   )
}
