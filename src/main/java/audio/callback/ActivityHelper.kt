package audio.callback

/**
 * What the audio-file player tells the music player of the file playing: state changes (with the
 * error code of a failure) and its volume and position.
 */
interface ActivityHelper {

    fun onAudioFileStateChange(event: Int, errorCode: Int)

    fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long)
}
