/*
 * Builds an open-mic request for a mic type. The love, PC skill-room and default types get their
 * own factory requests. Any other type gets a plain request built with false.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity
import com.yy.core.room.bean.ChannelOpenMicType

/**
 * 按开麦类型构造开麦请求（交友房、技能房、其他房间各自的请求）
 */
object MicRequestFactory {
    @JvmStatic
    fun of(type: ChannelOpenMicType, activity: Activity?): OpenMicRequest = when (type) {
        ChannelOpenMicType.LOVE -> OpenMicRequest.loveRequest(activity)
        ChannelOpenMicType.PC_SKILL_ROOM -> OpenMicRequest.pcZensaTraRequest(activity)
        ChannelOpenMicType.DEFAULT -> OpenMicRequest.defaultRequest(activity)
        else -> OpenMicRequest(activity, type, false)
    }
}
