/*
 * Maps the "channel_open_mic_audio_config" entry from the config center onto four audio quality
 * settings, one per room kind: default_room, pc_skill_room, love and one_chat. Every field stays
 * null until filled, so callers must handle a missing setting for any room.
 */
package com.yy.mobile.plugin.fennero.core.entity

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import tv.athena.live.streamanagerchor.config.AudioQualityConfig

@BssConfig(bssCode = "dreamer", name = "channel_open_mic_audio_config")
class ChannelOpenMicAudioConfig {

    @BssValue(key = "default_room", property = "channel_open_mic_audio_config")
    var defaultRoom: AudioQualityConfig? = null

    /**
     * Filled from the pc_skill_room key, although the property has a different name.
     */
    @BssValue(key = "pc_skill_room", property = "channel_open_mic_audio_config")
    var pcZensaTra: AudioQualityConfig? = null

    @BssValue(key = "love", property = "channel_open_mic_audio_config")
    var love: AudioQualityConfig? = null

    @BssValue(key = "one_chat", property = "channel_open_mic_audio_config")
    var oneChat: AudioQualityConfig? = null


    override fun toString(): String {
        return "ChannelOpenMicAudioConfig(defaultRoom=$defaultRoom, pcZensaTra=$pcZensaTra, love=$love, oneChat=$oneChat)"
    }
}
