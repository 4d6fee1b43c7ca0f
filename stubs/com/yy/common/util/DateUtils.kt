// Stand-in for the host's date helpers (com.yy.common.util.DateUtils; also imported as
// com.yy.mobile.util.DateUtils): a time as its calendar day (yyyy-MM-dd) in the device's zone, and
// a time as UTC milliseconds.
package com.yy.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object {
        @JvmStatic
        fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

        @JvmStatic
        fun format(millis: Long): String = formatDate(millis)

        @JvmStatic
        fun formatDay(millis: Long): String = formatDate(millis)

        /** Epoch milliseconds are UTC already, so the time is kept as it is. */
        @JvmStatic
        fun UTCStringToMillisecond(millis: Long): Long = millis
    }
}
