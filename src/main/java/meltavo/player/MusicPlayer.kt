/*
 * Defines the playback contract for a track type extending BaseMusicInfo: start, pause, resume,
 * stop, volume, position queries and listener registration.
 */
package meltavo.player

import com.yy.common.meltavo.bean.BaseMusicInfo

/**
 * 播放器接口
 */
interface MusicPlayer<T: BaseMusicInfo> {

    fun playMusic(musicInfo: T)

    fun registerPlayerListener(listener: PlayerListener)

    fun removePlayerListener(listener: PlayerListener)

    fun pausePlayMusic(): Boolean

    fun resumePlayMusic(): Boolean

    fun stopPlay(): Boolean

    fun getPlayerState(): Int

    fun getCurrentPlayTimeMS(): Long

    fun getTotalPlayLengthMS(): Long

    fun setPlayerVolume(volume: Long)

    fun destroy()
}
