package roomevent

/** Posted when the user has joined the seat wait list. */
class RoomJoinWaitListEvent
