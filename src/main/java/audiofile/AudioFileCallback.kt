package audiofile

/**
 * An audio file player's callbacks: its state changes (with the error code) and the volume it
 * plays at, with the position and the file's duration in milliseconds.
 */
interface AudioFileCallback {
    fun onAudioFileStateChange(state: Int, errorCode: Int)

    fun onAudioFileVolume(avgVol: Long, position: Long, duration: Long)
}
