package chatinput

/**
 * Posted when the room's chat input is clicked.
 */
class ChatInputClickEvent
