package channelstate

/**
 * The room's state changed (state as the presenter numbers it, 3 after a successful change), and
 * whether a message about it is sent to the channel.
 */
class ChannelStateEventArgs(val state: Int, val needSendMessage: Boolean)
