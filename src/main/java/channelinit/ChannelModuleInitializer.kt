package channelinit

/**
 * Sets up the channel module when the plug-in starts.
 */
interface ChannelModuleInitializer {
    fun init()
}
