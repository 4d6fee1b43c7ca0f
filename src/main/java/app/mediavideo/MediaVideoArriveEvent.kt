package app.mediavideo

/**
 * Posted on the flow bus when the media video stream's state changes (0: video arrived).
 */
class MediaVideoArriveEvent(val state: Int)
