package channel.ui.event

/**
 * 游戏画面显示事件参数
 */
class GameUiFromEventArgs(
        var gameId: Long = 0,
        var uiFrom: Int = 0
)
