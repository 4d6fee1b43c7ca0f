/*
 * Converts epoch milliseconds to calendar fields in the device's default time zone through
 * Calendar, to fill a text template or to compare two instants by day; the functions hold no
 * state.
 */
package com.yy.dreamer.privatechat.biz.util

import com.yy.mobile.util.log.Logger

import java.sql.Timestamp
import java.util.Calendar
import java.util.Date

class TimeUtils {

    companion object {

        /**
         * Replaces each occurrence of the literal tokens year, mon, day, hour, min and sec, in
         * that order; every field but the year is padded to two digits, so month 3 gives 03, hour
         * 9 gives 09 and 12 stays 12. Returns null for a null or empty template or if a
         * replacement throws.
         */
        fun formatTimeString(timeMillis: Long, format: String?): String? {
            if (format.isNullOrEmpty()){
                return null
            }
            val ca = Calendar.getInstance()
            ca.timeInMillis = timeMillis
            // Calendar months are zero-based, so the month below gets one added; the hour uses the
            // 24-hour field.
            val year = ca.get(Calendar.YEAR)
            //get month
            val month = ca.get(Calendar.MONTH) + 1
            //get day
            val day = ca.get(Calendar.DAY_OF_MONTH)
            //get hour
            val hour = ca.get(Calendar.HOUR_OF_DAY)
            //get min
            val min = ca.get(Calendar.MINUTE)
            //get second
            val second = ca.get(Calendar.SECOND)
            try {
                return format
                    .replace("year".toRegex(), year.toString())
                    .replace("mon".toRegex(),
                        (if (month < 10) "0$month" else "" + month)
                    )
                    .replace("day".toRegex(),
                        (if (day < 10) "0$day" else "" + day)
                    )
                    .replace("hour".toRegex(),
                        (if (hour < 10) "0$hour" else "" + hour)
                    )
                    .replace("min".toRegex(),
                        (if (min < 10) "0$min" else "" + min)
                    )
                    .replace("sec".toRegex(),
                        (if (second < 10) "0$second" else "" + second)
                    )
            } catch (e: Exception) {
                Logger.e("TimeUtils", "getFormatTimeString error! $e")
            }
            return null
        }

        /**
         * Wraps the current Date's millis in a Timestamp and reads them back, so the value equals
         * Date().time.
         */
        fun currentTimeMillis(): Long {
            val time = Date()
            val ts = Timestamp(time.time)
            return ts.time
        }

        /**
         * True only when year, month and day match in the default time zone, so 23:59 and 00:00 of
         * the next day give false though one minute apart.
         */
        fun isSameDay(time1: Long, time2: Long): Boolean {
            val calendar1 = Calendar.getInstance()
            calendar1.timeInMillis = time1
            val calendar2 = Calendar.getInstance()
            calendar2.timeInMillis = time2
            return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH))
        }
    }
}
