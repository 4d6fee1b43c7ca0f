package mediacore

/** The audience side's media core: the video stream being watched, the voice switch and the media settings. */
interface AudienceMediaCore : media.MediaApi {

    /** The uid of the stream being watched. */
    fun getVideoStreamUid(): Long

    fun getStreamListSize(): Int

    override fun getVideoStreamId(): Long

    /** Opens or closes the audio of the channel. */
    fun switchVoice(open: Boolean)

    /** Sets media engine settings, by key. */
    override fun setMediaConfig(configs: Map<Int, Int>)
}
