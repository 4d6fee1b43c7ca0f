package roomstate

/** Posted when the room's state changed. */
class RoomStateEventArgs
