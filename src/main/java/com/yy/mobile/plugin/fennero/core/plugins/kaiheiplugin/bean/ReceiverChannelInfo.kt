/*
 * Mutable sid/ssid holder defaulting to 0; as a plain class it keeps identity equality, and
 * toString labels it ReceiveRoomInfo.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

@Keep
 class ReceiverChannelInfo {
     var sid:Long = 0L
     var ssid: Long = 0L

    override fun toString(): String {
         return "ReceiveRoomInfo(sid=$sid, ssid=$ssid)"
    }
}
