package mediacore

/**
 * The audience side's media core: the video stream being watched, the voice switch and the media
 * settings. The channel and the mic cards ask it as [FirstFrameEvent].
 */
interface AudienceMediaCore : media.MediaApi, FirstFrameEvent {

    /** The uid of the stream being watched. */
    override fun getVideoStreamUid(): Long

    override fun getStreamListSize(): Int

    override fun getVideoStreamId(): Long

    /** Opens or closes the audio of the channel. */
    override fun switchVoice(open: Boolean)

    /** Sets media engine settings, by key. */
    override fun setMediaConfig(configs: Map<Int, Int>)
}
