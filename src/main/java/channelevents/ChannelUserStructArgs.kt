package channelevents

/**
 * Posted when the channel's user list changed.
 */
class ChannelUserStructArgs
