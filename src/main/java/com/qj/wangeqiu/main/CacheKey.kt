/*
 * Collects string keys for values stored through SpUtil; App reads and increments OPENAPPCOUNT on
 * every start.
 */
package com.qj.wangeqiu.main

object CacheKey {
    val NEWSMENU = "newsmenu"
    val MATCHMENU = "matchmenu"
    val CACHECOMMENTKEY = "replycachekey_news"
    val CACHECOMMENTKEY_PLAN = "replycachekey_plan"
    val CACHECOMMENTKEY_TOPIC = "replycachekey_topic"
    val SEARCH_LIST_KEY = "search_list_key"
    val DATEDAY = "dateday"
    val FIRSTLOADVERSION_1 = "firstloadversion_1"
    val OPENAPPCOUNT = "openappcount"
}
