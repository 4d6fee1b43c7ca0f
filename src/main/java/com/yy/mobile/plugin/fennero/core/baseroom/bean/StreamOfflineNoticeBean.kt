/*
 * Carries a stream-offline notice: the disconnected anchor's uid, sid, ssid, media type and a
 * mutable, nullable tip.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import com.yy.core.room.protocol.BaseEntity

data class StreamOfflineNoticeBean(
    val uid: Long,//链接断开主播id
    val sid: Long,
    val ssid: Long,
    val media_type: Int,
    var tip: String?
) : BaseEntity()
{
    /**
     * Prints every constructor property, the same set the data class uses for equality.
     */
    override fun toString(): String {
        return "StreamOfflineNoticeBean(uid=$uid, sid=$sid, ssid=$ssid, media_type=$media_type, tip=$tip)"
    }
}
