package broadcast

/**
 * The users a broadcast text is kept from (black list) and the only ones it goes to (white list).
 */
class BroadcastTextArgs(
    val blackList: List<Long> = emptyList(),
    val whiteList: List<Long> = emptyList()
)
