/*
 * Reacts to audio playback starting: after the base handler runs, it records "event4" in the
 * RoomAudioLoadedSampling monitor and logs the playing uid under the MediaCoreImpl tag.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomAudioLoadedSampling
import com.yy.mobile.util.log.Logger
import tv.athena.live.api.entity.AudioPlayInfo
import tv.athena.live.api.playstatus.AbsPlayStatusListener

class DreamerPlayStatusListener : AbsPlayStatusListener() {
    override fun onAudioPlaying(playInfo: AudioPlayInfo) {
        LogInjectManager.info("Inject_DreamerPlayStatusListener", arrayOf<Any?>("onAudioPlaying", playInfo))
        // The base handler runs before the sample is recorded and the uid is logged.
        super.onAudioPlaying(playInfo)
        val roomAudioLoadedSampling = StatisticMonitorService.get(RoomAudioLoadedSampling::class.java)
        roomAudioLoadedSampling.addEvent("event4")
        Logger.info("MediaCoreImpl","-----onAudioPlaying uid=" + playInfo.uid)

    }
}
