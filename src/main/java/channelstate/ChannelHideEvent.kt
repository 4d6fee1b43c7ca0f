package channelstate

/** The channel screen was hidden (the room went to the background or into its float window). */
class ChannelHideEvent(val hide: Boolean = true)
