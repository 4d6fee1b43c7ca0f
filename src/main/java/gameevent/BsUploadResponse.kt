package gameevent

/** The room game's round-trip time to its server changed, in milliseconds. */
class BsUploadResponse(val rttTime: Long)
