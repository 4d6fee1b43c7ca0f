package music.player

import com.yy.common.meltavo.bean.BaseMusicInfo

interface MusicPlayer<T : BaseMusicInfo> {

    /**
     *暂停
     */
    fun pausePlayMusic(): Boolean

    /**
     * 播放音乐
     */
    fun playMusic(musicInfo: T)

    /**
     * 注册监听
     * @param listener 监听对象
     */
    fun registerPlayerListener(listener: MusicPlayerListener)

    /**
     *取消监听
     * @param listener 监听对象
     */
    fun removePlayerListener(listener: MusicPlayerListener)

    /**
     *恢复播放音乐
     */
    fun resumePlayMusic(): Boolean

    /**
     *设置播放器音量
     * @param volume 音量值
     */
    fun setPlayerVolume(volume: Long)

    /**
     *停止播放
     */
    fun stopPlay(): Boolean

    /**
     * 获取当前播放状态
     */
    fun getPlayerState(): Int

    /**
     * Position and length in milliseconds. The implementation returns 0 for both while no player
     * has been created.
     */
    fun getCurrentPlayTimeMS(): Long
    fun getTotalPlayLengthMS(): Long

    /**
     * Stops playback, drops the player and removes every listener.
     */
    fun destroy()
}
