package componentloader

/**
 * Registers the channel page's components when the plug-in starts.
 */
interface ChannelComponentsLoader {
    fun registerAll()
}
