package voiceroomevent

/** A user was put on a seat. */
class UpSeatSuccessEvent(val uid: Long)
