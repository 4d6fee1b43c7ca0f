package liveevent

/**
 * Posted when a live event of the channel is to be marked on the video core.
 */
class LiveEventMarker
