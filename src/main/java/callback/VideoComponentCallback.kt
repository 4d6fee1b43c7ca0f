package callback

/**
 * A listener of the video size: the size manager calls its onVideoSizeChanged(VideoSizeInfo?) by
 * name whenever the video container's size changes (a listener declares that method itself).
 */
interface VideoComponentCallback
