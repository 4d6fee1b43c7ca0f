/*
 * Acts as the MusicListCallback for a batch delete, sitting between the delete call and the
 * caller's callback. The list given at construction, not the result list, is what gets cleaned out
 * of the core and passed on.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.callback.MusicListCallback
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.ListUtil
import com.yy.mobile.util.log.Logger

/**
 * Applies a finished batch delete to meltaVoCore's in-memory state, then forwards to callback. An
 * empty list only forwards.
 */
class BatchDeleteMusicCallback(
    val musicList: MutableList<MusicInfo>,
    val meltaVoCore:MeltaVoCoreImpl,
    val callback: MusicListCallback?
) : MusicListCallback {
    override fun onError(throwable: Throwable) {
        Logger.info("MeltaVoCoreImpl", "batchDeleteLocalMusic onError")
        callback?.onError(throwable)
    }

    /**
     * musicInfos is ignored. The constructor list drives both the cleanup and the value handed to
     * callback.
     */
    override fun onSuccess(musicInfos: List<MusicInfo>) {
        Logger.info("MeltaVoCoreImpl", "batchDeleteLocalMusic onSuccess")
        if (!ListUtil.isEmpty(musicList)) {
            for (music in musicList) {

                // Only tracks the core reports as downloading are taken out of its download
                // tracking.
                if (meltaVoCore.isHotMusicDownloading(music)) {
                    Logger.info(
                        "MeltaVoCoreImpl",
                        "batchDeleteLocalMusic onSuccess need to delete batchDeleteLocalMusic:" + music
                    )
                    meltaVoCore.removeInDownloading(music)
                }

                // currentPlayMusic is read again for each track because an earlier match sets it
                // to null. The match is by id, so a different MusicInfo object with the same id
                // still stops playback.
                val playingMusic = meltaVoCore.currentPlayMusic
                if (playingMusic != null && music.id == playingMusic.id) {
                    meltaVoCore.stopPlayHotMusic()
                    meltaVoCore.currentPlayMusic = null
                }

                // The reset state is set on the same objects the caller gets back.
                music.state = 0
                // Both lookup maps must be cleared, or a search by either id or md5 would still
                // find the deleted track.
                meltaVoCore.localMusicById.remove(music.id)
                meltaVoCore.localMusicByMd5.remove(music.md5)

                // Removal relies on MusicInfo equality.
                meltaVoCore.hotMusicPlayList.remove(music)

            }
        }
        callback?.onSuccess(musicList)
    }
}
