/*
 * Keeps an in-memory list of BGM songs and answers questions about their selection and download
 * flags. Songs are added, selected or deselected by id, or cleared, and every check reads the
 * flags on this one shared list. The local music lookup goes through a controller taken from the
 * service locator when the playlist is built.
 */
package com.yy.common.meltavo.biz.core

import bgmbean.BgmSong
import app.meltavo.callback.MeltaVoController
import com.yy.mobile.util.StringUtils2
import ServiceLocator2.ServiceLocator

/**
 * 直播 BGM 播放列表管理
 */
class MeltaVoPlaylist {
    private var songs: MutableList<BgmSong> = mutableListOf()
    private var core: MeltaVoController = ServiceLocator.getCore(MeltaVoController::class.java)

    fun addSong(song: BgmSong) {
        songs.add(song)
    }

    fun containsSong(song: BgmSong): Boolean {
        if (StringUtils2.isEmptyCollection(songs)) {
            return false
        }
        // Matches on md5, not on id or object identity.
        return songs.any { it.md5 == song.md5 }
    }

    /**
     * Returns the backing list itself, so later adds and clears show through it.
     */
    fun getSongs(): List<BgmSong>? = songs

    /**
     * 获取选中的未下载的bgm
     */
    fun getSelectedSongs(): List<BgmSong>? {
        return songs.filter { it.isSelected && !it.isDownloaded }.toMutableList()
    }

    fun hasSelectedSong(): Boolean {
        if (StringUtils2.isEmptyCollection(songs)) {
            return false
        } else {
            for (bgmSong in songs) {
                if (bgmSong.isSelected && !bgmSong.isDownloaded) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * 检查是否存在本地音乐
     */
    fun hasLocalMusic(md5: String): Boolean {
        return core.getLocalMusicInfoByMd5(md5) != null
    }

    fun isAllDownloaded(): Boolean {
        if (StringUtils2.isEmptyCollection(songs)) {
            // An empty playlist counts as not all downloaded.
            return false
        }
        for (bgmSong in songs) {
            if (!bgmSong.isDownloaded) {
                return false
            }
        }
        return true
    }

    fun isAllReady(): Boolean {
        if (StringUtils2.isEmptyCollection(songs)) {
            return false
        }
        var ready = true
        for (song in songs) {
            // A song is ready if it is selected or downloaded, so one unselected, undownloaded
            // song makes the result false.
            if (!song.isSelected && !song.isDownloaded) {
                ready = false
            }
        }
        return ready
    }

    fun clearSongs() {
        songs.clear()
    }

    fun selectAll(select: Boolean) {
        for (bgmSong in songs) {
            // Downloaded songs keep their selection flag.
            if (!bgmSong.isDownloaded) {
                bgmSong.isSelected = select
            }
        }
    }

    fun selectSong(id: String) {
        // Only the first song with this id changes, and an unknown id is ignored.
        songs.find { it.id == id }?.isSelected = true
    }

    fun deselectSong(id: String) {
        songs.find { it.id == id }?.isSelected = false
    }
}
