/*
 * Holds a date string, a weekday label and a mutable selection flag.
 */
package com.qj.wangeqiu.ui.news.adapter

class MatchTempDate(var date: String, var weekCh: String, var isSelect: Boolean) {
}
