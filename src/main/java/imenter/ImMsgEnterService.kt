package imenter

/**
 * Whether the room shows the entry to the user's IM messages.
 */
interface ImMsgEnterService {
    fun isSupportImMsgEnter(): Boolean
}
