package musicevent

/** The capture volume of the user's music: type 1 the main track, 2 the accompaniment track. */
class MusicCaptureVolumeEvent(val uid: Long, val type: Int, val volume: Int)
