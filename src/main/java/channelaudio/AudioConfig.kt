package channelaudio

/**
 * The channel's audio settings: whether the channel's audio is to be muted on join, and the check
 * that turns background audio on or off.
 */
interface AudioConfig {
    fun isNeedMuteAudio(): Boolean

    fun checkAudioBgEnable(enable: Boolean)
}
