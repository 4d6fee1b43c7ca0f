/*
 * Event arguments holding one ChannelMessage and an ignoreBuffer flag, false unless given; each
 * getter writes an info log under a fixed tag before returning its stored value.
 */
package app.chat.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class AppendChannelMessageEventArgs(
        private val message: ChannelMessage,
        private val ignoreBuffer: Boolean = false
) {

    fun getMessage(): ChannelMessage {
        LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", "getMessage")
        return message
    }

    fun getIgnoreBuffer(): Boolean {
        LogInjectManager.info("Inject_OnAppendChannelMessageEventArgs", "getIgnoreBuffer")
        return ignoreBuffer
    }
}
