package channelevent

/**
 * Posted when the chat's emotion panel is shown or hidden.
 */
class ChannelChatEmotionStateChangeEvent(val isShowing: Boolean)
