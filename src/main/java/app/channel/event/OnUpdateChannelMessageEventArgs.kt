/*
 * Wraps one channel message for an update event. Reading the message logs through LogInjectManager
 * and then returns it unchanged.
 */
package app.channel.event

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class OnUpdateChannelMessageEventArgs(message: ChannelMessage) {

    val message: ChannelMessage = message
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnUpdateChannelMessageEventArgs", "getMessage")
            return field
        }
}
