// Stand-in for the host app's date helper (com.yy.mobile.ui.utils.toDate): parses a date in the given format.
@file:JvmName("DateExtensions")

package com.yy.mobile.ui.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date the text gives in the format, or null when it is missing or unreadable. */
fun String?.toDate(format: String): Date? {
    if (this == null) return null
    return try {
        SimpleDateFormat(format, Locale.US).parse(this)
    } catch (e: ParseException) {
        null
    }
}
