package app.channel.admin

/**
 * 键盘弹起、隐藏
 */
class KeyboardState (
    val show: Boolean,
    val keyboardHeight: Int = 0
)
