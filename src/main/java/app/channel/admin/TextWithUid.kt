package app.channel.admin

/**
 * 文本
 */
class TextWithUid (
    val text: String,
    val uid: Long
)
