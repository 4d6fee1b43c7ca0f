/*
 * Keeps sid and ssid private and exposes them through getters that log each read; data class
 * equality compares both values.
 */
package slide

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/** 滑动链中的一项（sid/ssid 对）*/
data class SlideItem(
    private val sid: Long,
    private val ssid: Long,
) {
    fun getSid(): Long {
        LogInjectManager.info("Inject_SlideItem", "getSid")
        return sid
    }

    fun getSsid(): Long {
        LogInjectManager.info("Inject_SlideItem", "getSsid")
        return ssid
    }
}
