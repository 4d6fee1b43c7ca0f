package channel.ui.event

/**
 * 宽度信息持有
 */
class WidthHolder(
        var width: Int
)
