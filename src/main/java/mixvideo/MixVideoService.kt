package mixvideo

/** Whether the current channel's video can be played as one mixed stream, and who is told when that changes. */
interface MixVideoService {
    fun addSupportMixVideoListener(listener: MixVideoListener)

    fun isSupportMixVideoStream(): Boolean

    fun removeSupportMixVideoListener(listener: MixVideoListener)

    fun setMixVideoStreamSupported(isSupported: Boolean)
}
