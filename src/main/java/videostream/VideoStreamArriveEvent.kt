package videostream

/** Posted on the flow bus when a video stream has arrived. */
class VideoStreamArriveEvent(val streamId: Long = 0)
