/*
 * Returns true only when the feature flag is on and the room type is ROOM_BASE or ROOM_NONE; every
 * other room type, or a disabled flag, gives false.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.duowan.mobile.dispatcher.model.RoomType

object RtcOnlyAudioPolicy {

    fun shouldEnableForTemplateZero(
        roomType: RoomType,
        featureEnabled: Boolean = true
    ): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RtcOnlyAudioPolicy", "shouldEnableForTemplateZero", roomType, featureEnabled)
        if (!featureEnabled) return false
        return roomType == RoomType.ROOM_BASE || roomType == RoomType.ROOM_NONE
    }
}
