package imroom

/**
 * Posted when the user goes back into the chat room from its floating window; the room's gift
 * panel then shows again.
 */
class EnterChatRoomEvent
