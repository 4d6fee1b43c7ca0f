package message

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/** One channel (public screen) message was appended. */
class ChannelMessageEvent(private val message: ChannelMessage) {
    fun message(): ChannelMessage = message
}
