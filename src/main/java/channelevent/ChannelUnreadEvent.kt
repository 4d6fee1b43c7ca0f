package channelevent

/**
 * Posted when the channel's unread messages change; listeners read the count anew.
 */
class ChannelUnreadEvent
