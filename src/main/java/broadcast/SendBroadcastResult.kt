package broadcast

/**
 * The answer to a room broadcast the user sent: its result code (0: sent) and message.
 */
data class SendBroadcastResult @JvmOverloads constructor(val code: Int, val message: String? = null)
