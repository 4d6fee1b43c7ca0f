/*
 * A no-argument action that plays the file at the holder's path on the core's hot-music player,
 * using a MusicInfo that has only localPath set.
 */
package com.yy.common.meltavo.biz.core

import com.yy.common.meltavo.bean.MusicInfo
import app.channel.admin.PathHolder

internal class PlayMusicAction(private val args : PathHolder, val core: MeltaVoCoreImpl): () -> Unit {
    override fun invoke() {
        val musicInfo = MusicInfo().apply {
            localPath = args.path
        }
        core.hotMusicPlayer?.playMusic(musicInfo)
    }
}
