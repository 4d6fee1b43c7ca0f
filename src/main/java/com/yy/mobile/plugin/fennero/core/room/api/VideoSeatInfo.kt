/*
 * One user's seat position, with an optional channel pair that is compared against the current
 * channel.
 */
package com.yy.mobile.plugin.fennero.core.room.api

import com.duowan.mobile.basemedia.api.channel.ChannelApi

/**
 * [uid] uid
 * [pos] 排麦位置
 * [sid] 频道id
 * [ssid] 子频道id
 */
data class VideoSeatInfo(val uid: Long, val pos: Int, val sid: Long = 0, val ssid: Long = 0) {
    /**
     * 是不是子频道跨频道的人
     */
    fun isMatched(): Boolean {
        // A zero in either id means no channel was given, so the result is false.
        if (sid != 0L && ssid != 0L) {
            val info = ChannelApi.Factory.get().currentChannelInfo
            // For example, sid 5 against a current topSid of 6 gives true.
            if (info.topSid != sid || info.subSid != ssid) {
                return true
            }
        }
        return false
    }
}
