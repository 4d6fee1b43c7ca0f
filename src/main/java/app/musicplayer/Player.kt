package app.musicplayer

import com.yy.common.meltavo.bean.BaseMusicInfo

/**
 *  音频播放器
 */
interface Player<T : BaseMusicInfo> {

    /**
     * 开始播放
     */
    fun playMusic(musicInfo: T)

    /**
     * 停止播放
     */
    fun stopPlay(): Boolean

    /**
     * 暂停播放
     */
    fun pausePlayMusic(): Boolean

    /**
     * 恢复播放
     */
    fun resumePlayMusic(): Boolean

    /**
     * 获取当前播放位置。毫秒
     */
    fun getCurrentPlayTimeMS(): Long

    /**
     * 获取当前播放音频总长。毫秒
     */
    fun getTotalPlayLengthMS(): Long

    /**
     * 获取当前播放状态
     */
    fun getPlayerState(): Int

    /**
     * 设置播放时传输出去的音量
     */
    fun setPlayerVolume(volume: Long)

    /**
     * 监听音频播放状态
     */
    fun registerPlayerListener(listener: PlayerListener)

    /**
     * 取消监听音频播放状态
     */
    fun removePlayerListener(listener: PlayerListener)

    /**
     * 销毁音频播放器
     */
    fun destroy()
}
