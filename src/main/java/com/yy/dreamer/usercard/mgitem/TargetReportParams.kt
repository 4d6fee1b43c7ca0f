/*
 * Turns a report target's sid and ssid from an extras map into string parameters, or returns null
 * when there is no usable sid.
 */
package com.yy.dreamer.usercard.mgitem

object TargetReportParams {

    fun buildReportParams(extra: Map<String, Any>?): Map<String, String>? {
        // The cast succeeds only for a Long value, so a sid stored as an Int also produces null.
        val sid = extra?.get("key_report_target_sid") as? Long
        if (sid == null || sid <= 0) return null

        // A missing ssid becomes "0" in the result.
        val ssid = (extra?.get("key_report_target_ssid") as? Long) ?: 0L
        return linkedMapOf(
            "sid" to sid.toString(),
            "ssid" to ssid.toString()
        )
    }
}
