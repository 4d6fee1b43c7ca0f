package chatroom

/**
 * Posted when the user asks to quit the chat room (the channel).
 */
class QuitChatRoomEvent
