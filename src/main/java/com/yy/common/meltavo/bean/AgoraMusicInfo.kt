/*
 * Holds one song entry returned by Agora and converts it into a MusicInfo that is marked with the
 * Agora music type.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

/**
 * @description : 从声网返回的歌曲信息
 */
@DontProguardClass
@Keep
data class AgoraMusicInfo(
    val songId: Long = 0,
    val songName: String = "",
    val singer: String = ""
) {
    fun convertToMusicInfo(): MusicInfo {
        return MusicInfo().apply {
            // Negating the id keeps Agora ids apart from local ones: songId 42 gives id -42, while
            // the default songId of 0 stays 0.
            id = -songId //为区分本地，这里将歌曲的id取反
            title = songName
            artist = singer
            md5 = "${songId}_${songName}_${singer}"
            musicType = BaseMusicInfo.MUSIC_TYPE_AGORA
        }
    }

    override fun toString(): String {
        return "AgoraMusicInfo(songId=$songId, songName='$songName', singer='$singer')"
    }
}
