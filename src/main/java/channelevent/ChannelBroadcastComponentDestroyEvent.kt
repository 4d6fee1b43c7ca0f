package channelevent

/**
 * Posted when the room's broadcast input is closed.
 */
class ChannelBroadcastComponentDestroyEvent
