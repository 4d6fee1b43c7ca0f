package app.queue

/**
 * A queued callback tagged with the sid and ssid it belongs to.
 */
interface QueuedMessage {

    fun invoke()

    fun sid(): Long

    fun ssid(): Long

    /**
     * 是否仅在当前的频道中处理这个消息
     * true 则表示相同 sid + ssid 才能处理，false 则表示都可以处理
     */
    val isLimitInChannel: Boolean
        get() = true

}
