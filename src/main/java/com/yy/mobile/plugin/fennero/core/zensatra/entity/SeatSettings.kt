/*
 * Data holder for one seat's settings, with every field nullable, mutable and null by default.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SeatSettings(
        var sid: Long? = null,
        var ssid: Long? = null,
        //座位号
        var seatNum: Int? = null,
        var seatMode: Int? = null,
        var decoration: SeatDecoration? = null
)
