package volume

import audio.AudioVolumeInfo

/** The volumes of the users speaking in the channel. */
class SpeakingVolumeEvent(val volumeArray: List<AudioVolumeInfo>)
