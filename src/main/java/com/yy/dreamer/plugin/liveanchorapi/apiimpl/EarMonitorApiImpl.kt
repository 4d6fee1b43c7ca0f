/*
 * Exposes ear-monitoring and remote-audio controls through AudioMonitorApi by handing each call,
 * arguments unchanged, to the ThunderApiManager singleton fetched anew on every call. It keeps no
 * state of its own, so volumes, enable flags and stream stops live only in that manager.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import audioplayer.AudioFilePlayer as IAthAudioFilePlayer
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.AudioMonitorApi
import com.yy.dreamer.plugin.liveanchorapi.manager.ThunderApiManager

@DartsRegister(dependent = AudioMonitorApi::class)
class EarMonitorApiImpl : AudioMonitorApi {

    override fun setEarMonitoringVolume(volume: Int) {
        ThunderApiManager.getInstance().setEarMonitoringVolume(volume)
    }

    override fun setEnableInEarMonitor(isEarMonitor: Boolean) {
        ThunderApiManager.getInstance().setEnableInEarMonitor(isEarMonitor)
    }

    override fun stopRemoteAudioStream(uid: Long, stop: Boolean) {
        ThunderApiManager.getInstance().stopRemoteAudioStream(uid, stop)
    }

    override fun setRemoteAudioStreamsVolume(uid: Long, volume: Int) {
        ThunderApiManager.getInstance().setRemoteAudioStreamsVolume(uid, volume)
    }

    /**
     * The player comes straight from createAudioFilePlayer and may be null, so callers must check
     * it before use.
     */
    override fun createAthAudioFilePlayer(): IAthAudioFilePlayer? {
        return ThunderApiManager.getInstance().createAudioFilePlayer()
    }
}
