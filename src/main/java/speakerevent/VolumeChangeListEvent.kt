package speakerevent

/** The channel's volume samples that changed. */
class VolumeChangeListEvent(val list: List<mediacore.AudioVolumeEntry>)
