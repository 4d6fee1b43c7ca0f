package channel.ui.event

/**
 * 索引持有
 */
class IndexHolder(
        var index: Int = 0
)
