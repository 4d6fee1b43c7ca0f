/*
 * A mutable Keep-annotated record of one room's total gift count, keyed by sid and ssid. Every
 * field defaults to zero, and toString prints all three.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import androidx.annotation.Keep

@Keep
class RoomTotalGiftBroadcast {

    var sid:Long = 0L
    var ssid:Long = 0L
    var room_total_gift:Long = 0L

    override fun toString(): String {
        return "RoomTotalGiftBroadcast(sid=$sid, ssid=$ssid, room_total_gift=$room_total_gift)"
    }
}
