/*
 * Wraps a ChannelMessage in a read-only property; each read of message first logs a getMessage
 * entry through LogInjectManager, then returns the stored value.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * 我最近发送的消息
 */
class MessageHolder (message: ChannelMessage) {
    val message: ChannelMessage = message
        get() {
            LogInjectManager.info("Inject_ChannelMyLastSendPublicChatEventArgs", arrayOf("getMessage"))
            return field
        }
}
