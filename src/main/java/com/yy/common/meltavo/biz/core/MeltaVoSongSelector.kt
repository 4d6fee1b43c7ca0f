/*
 * Keeps an in-memory list of local music entries and answers queries about their selected and
 * deleted flags. Selection calls change the stored entries in place, so anyone holding an entry
 * sees the change.
 */
package com.yy.common.meltavo.biz.core

import app.meltavo.callback.MeltaVoController
import app.localmusic.LocalMusicInfo
import ServiceLocator2.ServiceLocator
import com.yy.mobile.util.StringUtils2

class MeltaVoSongSelector {

    private var meltaVoCore: MeltaVoController = ServiceLocator.getCore(MeltaVoController::class.java)

    private var songs = mutableListOf<LocalMusicInfo>()

    fun addSong(song: LocalMusicInfo) {
        songs.add(song)
    }

    fun containsSong(song: LocalMusicInfo): Boolean {
        // Songs match by md5, so a different object with the same md5 counts as present; an empty
        // list returns false.
        return !StringUtils2.isEmpty(songs) && songs.any { it.md5 == song.md5 }
    }

    /**
     * Returns the live list itself, so changes a caller makes to it change this selector's
     * contents.
     */
    fun getSongs(): MutableList<LocalMusicInfo>? = songs

    fun getDownloadedUnselectedSongs(): MutableList<LocalMusicInfo>? =
        songs.filter { it.selected && !it.deleted }.toMutableList()

    fun hasDownloadedUnselectedSong() = !StringUtils2.isEmpty(songs) && songs.any { it.selected && !it.deleted }

    fun hasLocalMusic(md5: String) = meltaVoCore.getLocalMusicInfoByMd5(md5) != null

    fun isAllSelected() = !StringUtils2.isEmpty(songs) && songs.all { it.deleted }

    fun isAllSelectedOrUnavailable() =
        !StringUtils2.isEmpty(songs) && songs.all { it.selected || it.deleted }

    fun clear() {
        songs.clear()
    }

    // Deleted songs keep their current selection state
    fun selectAll(select: Boolean) {
        songs.filterNot { it.deleted }.forEach { it.selected = select }
    }

    fun select(id: String) {
        // Matches the id against the album field and changes only the first match; an id that
        // matches nothing is ignored.
        songs.find { it.album == id }?.selected = true
    }

    fun deselect(id: String) {
        songs.find { it.album == id }?.selected = false
    }
}
