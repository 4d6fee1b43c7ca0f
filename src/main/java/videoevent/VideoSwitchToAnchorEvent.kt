package videoevent

/** Posted when the video is to switch to the anchor's mode. */
class VideoSwitchToAnchorEvent
