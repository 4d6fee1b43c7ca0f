package speakerevent

/** The channel's speakers with their last volume. */
class AudioVolumeListEvent(val list: List<mediacore.AudioVolumeEntry>)
