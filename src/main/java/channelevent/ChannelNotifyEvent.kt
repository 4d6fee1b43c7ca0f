package channelevent

/**
 * Posted when the channel sends the video core a notice.
 */
class ChannelNotifyEvent
