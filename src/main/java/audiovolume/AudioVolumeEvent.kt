package audiovolume

/**
 * Posted while the local user plays music (channel 1) or an effect (channel 2): the user, the
 * channel and the volume (1 or 0 when it starts or stops playing).
 */
data class AudioVolumeEvent(val uid: Long, val channel: Int, val volume: Int)
