package flowevent

/**
 * Posted on the channel flow when the user is in a channel: the user and the channel.
 */
data class UserChannelEvent(val uid: Long, val topSid: Long, val subSid: Long)
