/*
 * Holds a top sid, sub sid, user id and text-disable flag, all read-only. Each getter writes an
 * info log entry under one fixed tag before it returns the stored value.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelDisableTextEventArgs(
        topSid: Long,
        subSid: Long,
        userId: Long,
        disableText: Boolean) {
    /**
     * Each property copies its constructor parameter into its own backing field, so every read,
     * even a repeated one, goes through a getter that logs.
     */
    val topSid: Long = topSid
        get() {
            LogInjectManager.info("Inject_ChannelDisableTextEventArgs", "getTopSid")
            return field
        }
    val subSid: Long = subSid
        get() {
            LogInjectManager.info("Inject_ChannelDisableTextEventArgs", "getSubSid")
            return field
        }
    val userId: Long = userId
        get() {
            LogInjectManager.info("Inject_ChannelDisableTextEventArgs", "getUserId")
            return field
        }
    val disableText: Boolean = disableText
        get() {
            LogInjectManager.info("Inject_ChannelDisableTextEventArgs", "getDisableText")
            return field
        }
}
