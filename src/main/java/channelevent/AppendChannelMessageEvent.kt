package channelevent

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

/**
 * Posted after the user's own message was appended to the channel's chat: the message.
 */
class AppendChannelMessageEvent(val message: ChannelMessage)
