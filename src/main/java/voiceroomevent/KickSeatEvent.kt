package voiceroomevent

/** A user was kicked off a seat. */
class KickSeatEvent(val uid: Long)
