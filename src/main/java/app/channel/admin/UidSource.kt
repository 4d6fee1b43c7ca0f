package app.channel.admin

/**
 * 发送赠送礼物的UID和来源
 */
class UidSource (
    val targetUid: Long,
    val from: Int = 0
)
