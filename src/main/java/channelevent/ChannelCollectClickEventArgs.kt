package channelevent

/**
 * Posted when the room's collect (follow room) button is clicked.
 */
class ChannelCollectClickEventArgs
