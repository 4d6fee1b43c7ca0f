/*
 * A no-argument action that starts a hot-music song after reporting BGM status 1. A downloaded
 * song is played at once, while one not yet downloaded becomes current and the core moves on to
 * the next song.
 */
package com.yy.common.meltavo.biz.core

import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.log.Logger

internal class StartPlayHotMusicAction(private val hotMusicInfo : MusicInfo, val core: MeltaVoCoreImpl) : () -> Unit {
    override fun invoke() {
        Logger.info("MeltaVoCoreImpl", "startPlayHotMusic hotMusicInfo=$hotMusicInfo")
        core.reportBgmStatusFor(hotMusicInfo, 1)
        if (hotMusicInfo.isDownLoaded) {
            core.hotMusicPlayer?.playMusic(hotMusicInfo)
            core.currentPlayMusic = hotMusicInfo
            core.lastPlayMusic?.let {
                it.lastPlayMusicId = hotMusicInfo.id
                core.getDbManager().saveLastPlayMusicInfo(it)
            }
        } else {
            core.currentPlayMusic = hotMusicInfo
            core.lastPlayMusic?.let {
                // The last-played id is updated in memory here but, unlike the downloaded branch,
                // it is not saved to the database.
                it.lastPlayMusicId = hotMusicInfo.id
            }
            core.playNextHotMusic()
        }
    }
}
