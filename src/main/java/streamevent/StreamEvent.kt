package streamevent

/** Posted when the channel has no video stream (the older delegate's name). */
class StreamEvent
