/*
 * Forwards in-ear monitoring volume and on/off settings to the given engine API; a null API turns
 * each call into a no-op.
 */
package elraren

import tv.athena.live.thunderapi.IAthThunderEngineApi

object EarMonitorCompat {
    /**
     * 设置耳返音量。
     * @param volume 耳返音量。
     */
    fun setEarMonitorVolume(api: IAthThunderEngineApi?, volume: Int) {
        api?.setEarMonitoringVolume(volume)
    }

    /**
     * 启用/关闭耳返功能。
     * @param isEarMonitor true：开启耳返功能。false：关闭耳返功能。
     */
    fun setEarMonitorEnabled(api: IAthThunderEngineApi?, isEarMonitor: Boolean) {
        api?.setEnableInEarMonitor(isEarMonitor)
    }
}
