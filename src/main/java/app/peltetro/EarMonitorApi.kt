package app.peltetro

import audioplayer.AudioFilePlayer

/**
 * 耳返相关接口
 */
interface EarMonitorApi {

    /**
     * 创建 Athena 音频文件播放器
     */
    fun createAthAudioFilePlayer(): AudioFilePlayer?

    /**
     * 开启耳返功能
     * @param isEarMonitor 是否开启耳返；true是开启，false是不开启
     */
    fun setEnableInEarMonitor(isEarMonitor: Boolean)

    /**
     * 设置耳返音量
     * @param volume 控制本地的声音的大小
     */
    fun setEarMonitoringVolume(volume: Int)

    /**
     * 设置远端音频的音量
     * @param uid 用户userId
     * @param volume 音量
     */
    fun setRemoteAudioStreamsVolume(uid: Long, volume: Int)

    /**
     * 停止/恢复订阅指定uid的音频流
     * @param uid 用户userId
     * @param stop true为停止，false为恢复
     */
    fun stopRemoteAudioStream(uid: Long, stop: Boolean)


}
