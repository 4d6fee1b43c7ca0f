/*
 * Works as a no-argument function that plays the file at the event's path through the core's hot
 * music player.
 */
package com.yy.common.meltavo.biz.core

import app.channel.bean.ChannelAiMusicPlayMusicEventArgs
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.bean.MusicInfo

class PlayMusicEventAction(
    private val args: ChannelAiMusicPlayMusicEventArgs,
    private val meltaVoCore:MeltaVoCoreImpl
) : () -> Unit {

    override fun invoke() {
        playMusic()
    }

    fun playMusic() {
        // Only localPath is set, and all other fields keep their MusicInfo defaults.
        val musicInfo: MusicInfo = MusicInfo()
        musicInfo.localPath = args.path
        // Nothing plays when hotMusicPlayer is null.
        meltaVoCore.hotMusicPlayer?.playMusic(musicInfo)
    }


}
