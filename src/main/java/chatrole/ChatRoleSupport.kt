package chatrole

/**
 * Whether the chat shows each sender's role in the channel.
 */
interface ChatRoleSupport {
    fun isSupportRoleTypeInChat(): Boolean
}
