package channelevent

/**
 * Posted when the room's mode changed.
 */
class RoomModeChangeEvent
