package chat

/**
 * The host's private chat: opens the half-screen chat dialog with a user (sid: the channel it is
 * opened from, 0 for none; text: a message to fill in; from: the entry it is opened from).
 */
interface ChatService {
    fun toPersonalChatHaltDialog(uid: Long, sid: Long, text: String, from: Int)
}
