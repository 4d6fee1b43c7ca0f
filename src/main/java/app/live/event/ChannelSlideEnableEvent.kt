/*
 * Data event carrying one mutable enable flag, defaulting to false, with a custom log string.
 */
package app.live.event

/**
 * [ChannelSlideEnableEvent] class.
 */
data class ChannelSlideEnableEvent(
    var enable: Boolean = false
) {
    override fun toString(): String {
        return "ILiveClient_EnableChannelSlide_Event(enable=$enable)"
    }
}
