package streamevent

/** Posted when the channel has no video stream. */
class NoVideoStreamArgs
