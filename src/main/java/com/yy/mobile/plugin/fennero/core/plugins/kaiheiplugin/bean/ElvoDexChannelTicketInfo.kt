/*
 * Holds one channel ticket with its sender, content and update time, and makes a channel's sid and
 * ssid its identity, so equality, hashing and set or map lookups treat tickets for the same
 * channel as one.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class ElvoDexChannelTicketInfo(
    var sid: Long,
    var ssid: Long,
    var updateTime: Long,
    var uid: Long,
    var nickName: String?,
    var msgContent: String
) {

    // Two tickets are equal when they belong to the same channel (sid, ssid).
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ElvoDexChannelTicketInfo
        // updateTime, uid, nickName and msgContent are ignored, so a newer ticket matches an older
        // one for the same channel.
        if (sid != other.sid) return false
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        // Built only from sid and ssid to stay consistent with equals; sid=1, ssid=2 gives
        // 31*1+2=33.
        var result = sid.hashCode()
        result = 31 * result + ssid.hashCode()
        return result
    }

    override fun toString(): String {
        // Only msgContent is wrapped in quotes; a null nickName prints as null.
        return "ElvoDexChannelTicketInfo(sid=$sid, ssid=$ssid, updateTime=$updateTime, uid=$uid, " +
                "nickName=$nickName, msgContent='$msgContent')"
    }
}
