package channelmessage

/**
 * Posted on the event bus each time the live room's background changed, so views drawn over it
 * (the mic seats of the whole channel) redraw.
 */
class AllMicChannelMessage
