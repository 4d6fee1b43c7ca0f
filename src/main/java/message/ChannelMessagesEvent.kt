package message

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/** Several channel (public screen) messages were appended at once. */
class ChannelMessagesEvent(private val messages: List<ChannelMessage>) {
    fun messageList(): List<ChannelMessage> = messages
}
