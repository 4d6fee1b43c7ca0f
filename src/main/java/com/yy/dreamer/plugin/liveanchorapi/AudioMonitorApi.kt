/*
 * Declares audio controls for a live anchor: in-ear monitoring, remote-user stream volume and
 * muting, and file players.
 */
package com.yy.dreamer.plugin.liveanchorapi

import audioplayer.AudioFilePlayer

interface AudioMonitorApi {

    /**启动或关闭带耳听功能*/
    fun setEnableInEarMonitor(isEarMonitor: Boolean)
    /**设置耳返音量*/
    fun setEarMonitoringVolume(volume: Int)
    /**设置远端用户音频流的音量*/
    fun setRemoteAudioStreamsVolume(uid: Long, volume: Int)
    /**停止/恢复远端用户的音频流*/
    fun stopRemoteAudioStream(uid: Long, stop: Boolean)

    /**
     * May return null, so callers must check.
     */
    fun createAthAudioFilePlayer(): AudioFilePlayer?
}
