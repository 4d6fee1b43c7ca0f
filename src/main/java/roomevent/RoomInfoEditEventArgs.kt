package roomevent

/** Posted when the room's info was edited. */
class RoomInfoEditEventArgs
