/*
 * Keeps an in-memory list of scanned local songs and a select flag on each one. Songs flagged as
 * added are left out of bulk selection and out of the selected result. Songs arrive through
 * addScanSong, are toggled one at a time or all at once, and are then queried for their selection
 * state. release empties the list, while isSongAdded asks the core service by md5 instead of the
 * list.
 */
package com.yy.common.meltavo.biz.core

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.ListUtil
import ServiceLocator2.ServiceLocator
import app.meltavo.callback.MeltaVoController as IMeltaVoCore
import app.localmusic.LocalMusicInfo

/**
 *描述	本地音乐列表model
 */
class LocalMusicModel {

    private val songs: MutableList<LocalMusicInfo> = ArrayList()
    private val core: IMeltaVoCore = ServiceLocator.getCore(IMeltaVoCore::class.java)

    fun addScanSong(localMusicInfo: LocalMusicInfo) {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("addScanSong", localMusicInfo))
        songs.add(localMusicInfo)
    }

    fun unselectSingleSong(musicId: String) {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("unSelectSingleSong", musicId))
        // Only the first song with a matching id changes; an unknown id is ignored without error.
        songs.firstOrNull { it.musicId == musicId }?.isSelect = false

    }

    fun selectSingleSong(musicId: String) {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("selectSingleSong", musicId))
        songs.firstOrNull { it.musicId == musicId }?.isSelect = true
    }

    fun selectAllSongs(isSelect: Boolean) {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("selectAllSongs", isSelect))
        // Added songs keep their flag, so selectAllSongs(false) leaves an added song's flag as it
        // was.
        songs.asSequence().filterNot { it.isAdded }.forEach {
            it.isSelect = isSelect
        }
    }

    fun isAllSongsAdded(): Boolean {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("isAllSongAdded"))
        // An empty list gives false, where all() alone would give true.
        return if (ListUtil.isEmpty(songs)) false else songs.all { it.isAdded }
    }

    /**
     *是否是已经添加的歌曲
     */
    fun isSongAdded(songMd5: String): Boolean {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("isAddedSong", songMd5))
        return core.getLocalMusicInfoByMd5(songMd5) != null
    }

    fun getSelectedSongs(): MutableList<LocalMusicInfo>? {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("getSelectedSongs"))
        // The returned list is new, but the song objects in it are the same ones the model holds.
        return songs.filter { it.isSelect && !it.isAdded }.toMutableList()
    }

    fun isAllSongsSelected(): Boolean {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("isAllSongSelected"))
        // Added songs count as selected, so one added song and one selected song give true.
        return if (ListUtil.isEmpty(songs)) false else songs.all { it.isSelect || it.isAdded }
    }

    fun getScanSongList(): MutableList<LocalMusicInfo>? {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("getScanSongList"))
        // This is the live backing list, so a caller that changes it changes the model.
        return songs
    }

    fun containsSong(songInfo: LocalMusicInfo): Boolean {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("containSong", songInfo))
        // Songs match by md5 only, not by musicId.
        return if (ListUtil.isEmpty(songs)) false else songs.any { it.md5 == songInfo.md5 }
    }

    /**
     *是否由可以选择的歌曲
     */
    fun hasSelectableSong(): Boolean {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("hasCanSelectSong"))
        // True only when at least one song is selected and not yet added, the same rule
        // getSelectedSongs uses.
        return if (ListUtil.isEmpty(songs)) false else songs.any { it.isSelect && !it.isAdded }
    }

    fun release() {
        LogInjectManager.info("Inject_LocalMusicModel", arrayOf<Any?>("onRelease"))
        songs.clear()
    }

}
