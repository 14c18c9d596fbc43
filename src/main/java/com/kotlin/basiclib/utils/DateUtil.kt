/*
 * Parsing tries its patterns from the most to the least precise. Formatting goes through one
 * helper that builds a new SimpleDateFormat for each call. The relative labels compare a time with
 * the current clock in the device's default time zone.
 */
package com.kotlin.basiclib.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date conversions for the screens: server times "yyyy-MM-dd HH:mm[:ss]" to milliseconds, milliseconds to
 * "刚刚"/"N分钟前"/"N小时前"/"MM-dd HH:mm"/"yyyy-MM-dd", day labels (昨天/今天/明天), weekdays (周日..周六) and patterns.
 * Unreadable input gives 0 or "".
 */
object DateUtil {

    /**
     * The order matters, because parse accepts a leading match. With only date and minutes, the
     * seconds pattern fails and the minutes pattern succeeds. If the date-only pattern came first,
     * it would win and drop the time.
     */
    private val fullPatterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")
    /**
     * Indexed by DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1.
     */
    private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun getTime(ms: Long): String {
        val diff = System.currentTimeMillis() - ms
        return when {
            // A future time gives a negative diff, so it also reads 刚刚.
            diff < 60_000L -> "刚刚"
            // Whole minutes, rounded down: a diff of 150000 ms reads 2分钟前.
            diff < 3_600_000L -> "${diff / 60_000L}分钟前"
            diff < 86_400_000L -> "${diff / 3_600_000L}小时前"
            // From one day old, the year is shown only when it differs from the current year.
            year(ms) == year(System.currentTimeMillis()) -> format(ms, "MM-dd HH:mm")
            else -> format(ms, "yyyy-MM-dd")
        }
    }

    fun getTimestampByDateTime(dateTime: String?): Long {
        if (dateTime.isNullOrBlank()) return 0L
        for (pattern in fullPatterns) {
            try {
                // A pattern that does not fit throws ParseException and the next one is tried. If
                // all of them fail, the result is 0.
                return SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime.trim())!!.time
            } catch (e: ParseException) {
            }
        }
        return 0L
    }

    fun getLongTimeByFullTime(fullTime: String?): Long = getTimestampByDateTime(fullTime)

    fun getDateToString(ms: Long): String {
        // Both ends are midnights, so the gap is whole days except across a daylight-saving change
        // (23 or 25 h). Rounding absorbs that, e.g. 23 h / 24 h = 0.96 → 1 (明天).
        val days = Math.round((startOfDay(ms) - startOfDay(System.currentTimeMillis())) / 86_400_000.0)
        return when (days) {
            -1L -> "昨天"
            0L -> "今天"
            1L -> "明天"
            else -> ""
        }
    }

    /**
     * ms is the time in milliseconds as text. Non-numeric text gives "".
     */
    fun getWeekOfDate(ms: String): String {
        val time = ms.toLongOrNull() ?: return ""
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun stampToDate(ms: String, pattern: String): String {
        val time = ms.toLongOrNull() ?: return ""
        return format(time, pattern)
    }

    fun getCurrentDay(): String = format(System.currentTimeMillis(), "yyyy-MM-dd")

    private fun format(ms: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))

    private fun year(ms: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        return calendar.get(Calendar.YEAR)
    }

    private fun startOfDay(ms: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
