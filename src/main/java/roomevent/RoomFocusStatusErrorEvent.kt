package roomevent

/** Posted when the user's follow state of the current room could not be queried. */
class RoomFocusStatusErrorEvent
