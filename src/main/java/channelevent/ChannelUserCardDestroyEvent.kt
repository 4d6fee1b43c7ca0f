package channelevent

/**
 * Posted when the room's user card is destroyed, so that its host activity closes too.
 */
class ChannelUserCardDestroyEvent
