/*
 * Gson maps status, message and result. result is a list, so an empty list has no entry at index
 * 0.
 */
package com.qj.wangeqiu.model.main

import com.google.gson.annotations.SerializedName

/**
 * Bean rules page: result[0].desc is HTML.
 */
class SoccerBeanExplain(
    @SerializedName("result")
    val result: List<Item>,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Holds only the desc text of one entry.
     */
    class Item(
        @SerializedName("desc")
        val desc: String = ""
    )
}
