package roomevent

/** Posted when the user has left the seat wait list. */
class RoomLeaveWaitListEvent
