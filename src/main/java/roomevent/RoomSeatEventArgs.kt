package roomevent

/** A channel message (its core) that passed the message limiter, for the seat's speech. */
class RoomSeatEventArgs(val core: Any?)
