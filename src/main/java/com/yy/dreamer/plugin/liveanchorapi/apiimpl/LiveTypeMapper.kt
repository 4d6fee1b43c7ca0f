/*
 * Maps a LiveType to a LiveMode: VIDEO maps to Video, and every other type maps to Radio.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.dreamer.plugin.liveanchorapi.LiveType
import com.yy.dreamer.plugin.liveanchorapi.entity.LiveMode

/**
 * LiveType → [LiveMode] 映射
 */
internal fun toLiveMode(type: LiveType): LiveMode = type.asLiveMode()

private fun LiveType.asLiveMode(): LiveMode {
    return when (this) {
        LiveType.VIDEO -> LiveMode.Video
        else -> LiveMode.Radio
    }
}
