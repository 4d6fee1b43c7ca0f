/*
 * Carries a list of channel messages and an ignore-buffer flag for a bulk append event. Both
 * getters log an access record and then return the constructor's value unchanged.
 */
package app.channel.event

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class OnAppendMultiChannelMessageEventArgs(
    message: List<ChannelMessage>,
    ignoreBuffer: Boolean = false
) {

    val message: List<ChannelMessage> = message
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", "getMessage")
            return field
        }

    val ignoreBuffer: Boolean = ignoreBuffer
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", "getIgnoreBuffer")
            return field
        }
}
