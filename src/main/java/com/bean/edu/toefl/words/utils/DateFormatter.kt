package com.bean.edu.toefl.words.utils

import com.bean.edu.toefl.words.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)

    fun parse(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.US).parse(text)!!

    /** A duration in seconds as "mm:ss"; null gives "00:00". */
    @JvmStatic
    fun durationToText(duration: Long?): String {
        val seconds = duration ?: 0L
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    @JvmStatic
    fun format(duration: Long?): String = durationToText(duration)

    /** Name of a Calendar.DAY_OF_WEEK value (1 = Sunday … 7 = Saturday). */
    fun dayNameRes(dayOfWeek: Int): Int = when (dayOfWeek) {
        1 -> R.string.sunday
        2 -> R.string.monday
        3 -> R.string.tuesday
        4 -> R.string.wednesday
        5 -> R.string.thursday
        6 -> R.string.friday
        else -> R.string.saturday
    }
}
