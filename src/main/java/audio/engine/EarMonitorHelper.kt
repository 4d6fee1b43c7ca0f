/*
 * Forwards in-ear monitor volume and on/off settings to the engine API, and does nothing when the
 * API is null.
 */
package audio.engine

import tv.athena.live.thunderapi.IAthThunderEngineApi

object EarMonitorHelper {

    fun applyEarMonitorVolume(api: IAthThunderEngineApi?, volume: Int) {
        api?.setEarMonitoringVolume(volume)
    }

    fun applyEarMonitorEnabled(api: IAthThunderEngineApi?, isEarMonitor: Boolean) {
        api?.setEnableInEarMonitor(isEarMonitor)
    }

}
