/*
 * A no-argument action that plays a room-entry TTS clip as an audio effect; only the event's
 * localPath is copied into a new AudioEffectInfo, and a null effect player skips playback.
 */
package com.yy.common.meltavo.biz.core

import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent

internal class RoomUserEnterTtsAction(private val args :  RoomUserEnterTTSEvent, val core: MeltaVoCoreImpl) : () -> Unit{
    override fun invoke() {
        val musicInfo = AudioEffectInfo().apply {
            localPath = args.localPath
        }
        core.audioEffectPlayer?.playMusic(musicInfo)
    }
}
