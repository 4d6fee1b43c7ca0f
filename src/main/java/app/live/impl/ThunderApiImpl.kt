/*
 * Implements EarMonitorApi by logging each call under a fixed tag and forwarding it, arguments
 * unchanged, to the ThunderApiManager singleton, which is fetched on every call. The class holds
 * no state: player creation, ear monitoring settings and per-uid remote stream controls all act
 * through the manager.
 */
package app.live.impl

import app.peltetro.EarMonitorApi
import audioplayer.AudioFilePlayer
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.manager.ThunderApiManager

@DartsRegister(dependent = EarMonitorApi::class)
class ThunderApiImpl : EarMonitorApi {

    /**
     * Returns whatever player the manager creates, null included. The interface method's name has
     * an Ath prefix that the manager method lacks.
     */
    override fun createAthAudioFilePlayer(): AudioFilePlayer? {
        LogInjectManager.info("Inject_ThunderApiImpl", *arrayOf("createAthAudioFilePlayer"))
        return ThunderApiManager.getInstance().createAudioFilePlayer()
    }

    /**
     * volume is not range-checked here, so any clamping or rejection is up to the manager.
     */
    override fun setEarMonitoringVolume(volume: Int) {
        LogInjectManager.info("Inject_ThunderApiImpl", *arrayOf("setEarMonitoringVolume", volume))
        ThunderApiManager.getInstance().setEarMonitoringVolume(volume)
        
    }

    override fun setEnableInEarMonitor(isEarMonitor: Boolean) {
        LogInjectManager.info("Inject_ThunderApiImpl", *arrayOf("setEnableInEarMonitor", isEarMonitor))
        ThunderApiManager.getInstance().setEnableInEarMonitor(isEarMonitor)
        
    }

    /**
     * uid picks the remote stream and volume applies to it only; neither value is validated in
     * this class.
     */
    override fun setRemoteAudioStreamsVolume(uid: Long, volume: Int) {
        LogInjectManager.info("Inject_ThunderApiImpl", *arrayOf("setRemoteAudioStreamsVolume", uid, volume))
        ThunderApiManager.getInstance().setRemoteAudioStreamsVolume(uid, volume)
        
    }

    /**
     * The flag is forwarded as given, and this class keeps no record of which uids were stopped.
     */
    override fun stopRemoteAudioStream(uid: Long, stop: Boolean) {
        LogInjectManager.info("Inject_ThunderApiImpl", *arrayOf("stopRemoteAudioStream", uid, stop))
        ThunderApiManager.getInstance().stopRemoteAudioStream(uid, stop)
        
    }

    
}
