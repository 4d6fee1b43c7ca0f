package mixvideo

/** Listens, through [MixVideoService], to whether the channel's video can be played as one mixed stream. */
interface MixVideoListener {
    fun onSupportMixVideoChanged(isSupported: Boolean)
}
