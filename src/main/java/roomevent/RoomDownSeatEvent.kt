package roomevent

/** Posted when the user has left the seat. */
class RoomDownSeatEvent
