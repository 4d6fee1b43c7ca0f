/*
 * Holds the channel ids from a ticket's extra info, with a sub-channel name stored as Base64 text
 * and decoded on request.
 */
package com.yy.mobile.plugin.fennero.core.room.ticket

import android.util.Base64
import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
data class ChannelTicketExtInfo(
    var asid: Long = 0,
    var sid: Long = 0,
    var ssid: Long = 0,
    var sub_channel_name: String = "",
) {
    fun decodeSubChannelName(): String {
        LogInjectManager.info("Inject_ChannelTicketExtInfo", arrayOf<Any?>("decodeSubChannelName"));
        // An empty name returns "" without decoding. Malformed Base64 makes Base64.decode throw.
        return if (sub_channel_name.length > 0) {
            String(Base64.decode(sub_channel_name, Base64.DEFAULT), Charsets.UTF_8)
        } else {
            ""
        };
    }

    override fun toString(): String {
        // The name is printed still encoded, not decoded.
        return "ChannelTicketExtInfo(asid=$asid, sid=$sid, ssid=$ssid, sub_channel_name=$sub_channel_name)"
    }
}
