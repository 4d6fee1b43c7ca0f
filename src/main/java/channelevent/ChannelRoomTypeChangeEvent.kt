package channelevent

/**
 * Posted when the room type of the channel changes; listeners read it anew.
 */
class ChannelRoomTypeChangeEvent
