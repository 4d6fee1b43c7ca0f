package roomevent

/** Asks the seat bottom bar to open the user's mic. */
class RoomOpenMicEventArgs
