package actbar

/** The media play a channel join asks for: whose stream, in which channel and sub-channel. */
data class ActBarVisibleEvent(val streamUid: Long, val topSid: Long, val subSid: Long)
