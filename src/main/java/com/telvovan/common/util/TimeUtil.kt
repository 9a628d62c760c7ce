package com.telvovan.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    /** Now, in milliseconds. */
    fun getCurrentTime(): Long = System.currentTimeMillis()

    /** The time in milliseconds written with the pattern. */
    fun parseTimeStr(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    /** Seconds as mm:ss. */
    fun tranSecToMInSec(sec: Long): String = String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60)

    /** Seconds as HH:mm:ss. */
    fun tranSecToHourMinSec(sec: Long): String = String.format(Locale.CHINA, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60)

    /** Whole days from createTime (milliseconds) until now. */
    fun calcSettleAccountTime(createTime: Long): Long = (getCurrentTime() - createTime) / (24 * 60 * 60 * 1000L)

    /** The clock now, as HH:mm:ss. */
    fun updateCurrentTime(): CharSequence = parseTimeStr(getCurrentTime(), "HH:mm:ss")
}
