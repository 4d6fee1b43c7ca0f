/*
 * Holds the lookup key for the open-mic audio quality config.
 */
package com.yy.mobile.plugin.fennero.core.entity

object OpenMicAudioConfigKeys {
    /**
     * 开麦音质配置的key
     */
    const val OPEN_MIC_AUDIO_CONFIG_KEY = "channel_open_mic_audio_config"
}
