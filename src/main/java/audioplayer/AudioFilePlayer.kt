package audioplayer

/**
 * The media engine's player of a local audio file (the engine's createAthAudioFilePlayer): it
 * opens a file, plays and stops it, and tells its callback each state change.
 */
interface AudioFilePlayer {
    /** Told each state change of the player; a nonzero errorCode reports a failure. */
    interface PlayerEventCallback {
        fun onAudioFileStateChange(event: Int, errorCode: Int)
    }

    fun setPlayerEventCallback(callback: PlayerEventCallback?)

    fun open(path: String?): Boolean

    fun play()

    fun stop()

    fun close()

    fun destroyAudioFilePlayer()
}
