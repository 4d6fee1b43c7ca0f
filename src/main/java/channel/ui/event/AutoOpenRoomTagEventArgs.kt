package channel.ui.event

/**
 * 开启房间标签页的事件参数
 */
class AutoOpenRoomTagEventArgs(
    // 游戏ID
    val autoOpenRoomTagGameId: Long = 0
)
