package channel.ui.event

/**
 * Posted when the user's like of the room has been taken back.
 */
class ChannelLikeCancelEventArgs
