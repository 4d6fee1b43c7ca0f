package event

/**
 * The volume the local microphone captures now (the virtual mic's level), posted as the anchor
 * speaks.
 */
class AudioCaptureVolumeEvent(val volume: Int)
