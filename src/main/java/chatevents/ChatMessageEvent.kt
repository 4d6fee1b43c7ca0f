package chatevents

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo

/** A custom chat message posted in the process: its screen text and the uid that asked for it. */
class ChatMessageEvent(
    val chatScreenInfo: ChatCustomMessageInfo?,
    val reqUid: String?
)
