/*
 * Event arguments wrapping one ChannelMessage without an ignoreBuffer flag; getMessage writes an
 * info log before returning it.
 */
package app.chat.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

class UpdateChannelMessageEventArgs(private val message: ChannelMessage) {

    fun getMessage(): ChannelMessage {
        LogInjectManager.info("Inject_OnUpdateChannelMessageEventArgs", "getMessage")
        return message
    }
}
