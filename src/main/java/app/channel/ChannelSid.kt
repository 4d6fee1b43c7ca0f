/*
 * Holds one channel position as a main-channel id and a sub-channel id. Each getter logs through
 * LogInjectManager before returning its value.
 */
package app.channel

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 频道信息Sid
 */
data class ChannelSid(
    /**
     * 主频道Id
     */
    private val sid: Long,
    /**
     * 子频道Sid
     */
    private val ssid: Long
) {

    fun getSid() =
        run { LogInjectManager.info("Inject_ChannelSid", arrayOf<Any?>("getSid")) }.let { this.sid }

    fun getSsid() =
        run { LogInjectManager.info("Inject_ChannelSid", arrayOf<Any?>("getSsid")) }.let { this.ssid }

    /**
     * Only true when both ids are non-zero, so the (0, 0) pair that the manager uses for "out of
     * channel" reads as not in a channel.
     */
    fun isInChannel() =
        run { LogInjectManager.info("Inject_ChannelSid", arrayOf<Any?>("isInChannel")) }.let {
            this.sid != 0L && this.ssid != 0L
        }
}
