package channel.ui.event

/**
 * 频道的打开状态
 */
class OpenStateEventArgs(
        val isOpen: Boolean
)
