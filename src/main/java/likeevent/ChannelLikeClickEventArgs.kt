package likeevent

/**
 * Posted when the room's like button is clicked.
 */
class ChannelLikeClickEventArgs
