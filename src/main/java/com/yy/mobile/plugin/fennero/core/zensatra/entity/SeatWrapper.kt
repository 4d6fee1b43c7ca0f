/*
 * Groups one snapshot of seat state. Every field is nullable with a null default. seatValueType
 * stays a raw Int, to be read through SeatValueType.fromType.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

@Keep
data class SeatWrapper(
    var setting: SeatSettings? = null,
    var roomOwInfo: SeatUser? = null,
    var users: List<SeatUser>? = null,
    var bossSeats: List<Int>? = null,
    var seatLocks: List<Int>? = null,
    var seatNameMap: Map<Int, String>? = null,

    var seatValueType: Int? = null,
)
