/*
 * Carries one channel message and a flag for an append event. Each getter logs through
 * LogInjectManager before it returns the value passed to the constructor.
 */
package app.channel.event

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class OnAppendChannelMessageEventArgs(message: ChannelMessage, ignoreBuffer: Boolean = false) {

    val message: ChannelMessage = message
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", "getMessage")
            return field
        }

    /**
     * Defaults to false when the caller leaves it out.
     */
    val ignoreBuffer: Boolean = ignoreBuffer
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", "getIgnoreBuffer")
            return field
        }

}
