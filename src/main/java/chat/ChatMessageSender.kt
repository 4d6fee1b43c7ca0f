package chat

/**
 * Sends a chat message to the room: its text and its extra JSON.
 */
interface ChatMessageSender {
    fun sendMessage(text: String, extra: String)
}
