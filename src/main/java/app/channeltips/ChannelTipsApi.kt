package app.channeltips

/**
 * Shows a tip in the channel (the default network tip when tips is null).
 */
interface ChannelTipsApi {
    fun showTipsInChannel(tips: String?)
}
