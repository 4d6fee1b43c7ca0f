package event

import chat.PrivateChatEntry

/**
 * Posted when a private chat with a user is asked for in the room: the user and where it was
 * asked from.
 */
open class ChannelPrivateChatBtnClickEventArgs @JvmOverloads constructor(
    val uid: Long,
    val source: PrivateChatEntry.Source = PrivateChatEntry.Source.PRIMARY
)
