package roomevent

/** Posted when the room owner's follow status could not be queried. */
class RoomFocusStatusErrorEvent
