/*
 * Event arguments holding a list of ChannelMessage and an ignoreBuffer flag, false unless given.
 */
package app.chat.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class AppendMultiChannelMessageEventArgs (
        private val message: List<ChannelMessage>,
        private val ignoreBuffer: Boolean = false
) {

    /**
     * Returns the list as given to the constructor, after writing an info log under this class's
     * tag.
     */
    fun getMessages(): List<ChannelMessage> {
        LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", "getMessage")
        return message
    }

    fun getIgnoreBuffer(): Boolean {
        LogInjectManager.info("Inject_OnAppendMultlChannelMessageEventArgs", "getIgnoreBuffer")
        return ignoreBuffer
    }
}
