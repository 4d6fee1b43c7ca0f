package focusevent

/**
 * Posted when the follow state of the current room could not be had.
 */
class FocusRoomStatusErrorEvent
