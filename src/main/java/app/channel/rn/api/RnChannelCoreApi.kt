package app.channel.rn.api

/**
 * The room background operations the host's web and RN pages reach through Darts: click a
 * background, ask for another, restore the room's own, and mark a change in progress.
 */
interface RnChannelCoreApi {
    fun clickBackground(url: String?)

    fun reqChangeLantaRenBackground(backgroundId: Long, backgroundType: Int)

    fun resetBackground()

    fun setChangingBackgroundState(isChangingBackground: Boolean)
}
