package roomevents

/**
 * Posted once the room has been joined and set up.
 */
class ChannelJoinedEvent
