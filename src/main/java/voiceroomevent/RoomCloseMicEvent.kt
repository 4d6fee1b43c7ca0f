package voiceroomevent

/** A seat's mic was closed by the owner or an admin. */
class RoomCloseMicEvent(val uid: Long)
