package channellink

/**
 * Posted when a user was added to the top of the channel's mic queue.
 */
class AddToTopMicEventArgs
