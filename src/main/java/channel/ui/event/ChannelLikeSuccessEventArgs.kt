package channel.ui.event

/**
 * Posted when the user's like of the room has gone through.
 */
class ChannelLikeSuccessEventArgs
