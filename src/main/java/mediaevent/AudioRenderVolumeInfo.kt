package mediaevent

/** The volume at which a remote user's audio is rendered. */
class AudioRenderVolumeInfo(val uid: Long, val volume: Int)
