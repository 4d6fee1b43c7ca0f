package app.channel.admin

/**
 * 小窗播放器聊天消息
 */
class ChatMessage (
    val fromUid: Long,
    val nick: String,
    val text: String,
    val extInfo: Map<String, String>
)
