/*
 * Gson-mapped response listing hot search words. ResultItem bases equality and hashing on words
 * alone, so items with the same words collapse in sets and match in list lookups whatever their
 * ids.
 */
package com.qj.wangeqiu.model.news

import com.google.gson.annotations.SerializedName

class HotKeys(
    @SerializedName("result")
    val result: List<ResultItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int = 0
) {
    class ResultItem(

        @SerializedName("words")
        val words: String? = "",
        @SerializedName("id")
        val id: Int? = 0
    ) {
        /**
         * Two items whose words are both null count as equal, and any object that is not a
         * ResultItem compares unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (other is ResultItem) {
                return this.words == other.words
            }
            return false
        }

        /**
         * From words alone, as equals is, so equal items hash alike whatever their ids.
         */
        override fun hashCode(): Int {
            return words.hashCode()
        }
    }
}
