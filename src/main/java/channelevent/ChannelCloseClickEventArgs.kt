package channelevent

/**
 * Posted when the room's close button is clicked.
 */
class ChannelCloseClickEventArgs
