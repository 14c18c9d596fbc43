/*
 * Gson-mapped channel: sort_name, id and sort_seat bind to renamed properties, while enable is
 * read under its own name.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class ChannelEntity(

    @SerializedName("sort_name")
    val name: String = "",
    @SerializedName("id")
    var channelid: String = "",
    @SerializedName("sort_seat")
    var sort: Int = 0,
    var enable: Int = 1
)
