/*
 * Carries a channel's sid, ssid and activity level as read-only values. Each getter logs its name
 * through LogInjectManager before returning the stored value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel活跃等级事件
 */
class ChannelActiveLevelEventArgs (sid: Long?, ssid: Long?, level: Int?) {

    /**
     * All three values are nullable, so readers must handle a missing sid, ssid or level.
     */
    val sid: Long? = sid
        get() {
            LogInjectManager.info("Inject_ChannelActiveLevelEventArgs", "getSid")
            return field
        }

    val ssid: Long? = ssid
        get() {
            LogInjectManager.info("Inject_ChannelActiveLevelEventArgs", "getSsid")
            return field
        }

    val level: Int? = level
        get() {
            LogInjectManager.info("Inject_ChannelActiveLevelEventArgs", "getLevel")
            return field
        }



}
