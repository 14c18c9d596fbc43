/*
 * Gson mapping of a topic tag list response, where result is a nullable list of tags, each with a
 * name, an icon, an id and an integer is_hot flag.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class TopicLableBean(
    @SerializedName("result") val result: List<ResultItem>?,
    @SerializedName("message") val message: String = "",
    @SerializedName("status") val status: Int = 0
) {
    class ResultItem(
        @SerializedName("is_hot") val isHot: Int = 0,
        @SerializedName("topic_name") val topicName: String? = "",
        @SerializedName("topic_icon") val topicIcon: String = "",
        @SerializedName("id") val id: String = ""
    )
}
