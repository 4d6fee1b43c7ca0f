package channelevent

/**
 * Posted when the room's game dynamics entry is shown, so its events are reported.
 */
class ChannelGameDynamicEvent
