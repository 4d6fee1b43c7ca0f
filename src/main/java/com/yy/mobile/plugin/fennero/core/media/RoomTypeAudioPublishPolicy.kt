/*
 * Picks the audio publish mode for a room, overriding the requested mode only for the basic
 * template.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.model.RoomType

object RoomTypeAudioPublishPolicy {

    fun resolve(
        templateId: String,
        roomType: RoomType,
        requestedMode: AudioPublishMode,
        featureEnabled: Boolean = true
    ): AudioPublishMode {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RoomTypeAudioPublishPolicy", "resolve", templateId, roomType, requestedMode, featureEnabled)
        if (!featureEnabled) return requestedMode
        if (templateId != DreamerTemplate.TEMPLATE_BASIC.tpl) return requestedMode
        // Under the basic template, a voice room always gets AUDIO and every other room type gets
        // GROUP, even when AUDIO was requested.
        return when (roomType) {
            RoomType.ROOM_VOICE -> AudioPublishMode.AUDIO
            else -> AudioPublishMode.GROUP
        }
    }
}
