/*
 * Callback interface through which a caller receives a content string.
 */
package com.qj.wangeqiu.utils

interface EditContentGetListner {
    fun getContent(content: String)
}
