package host

/**
 * The host app the plug-in runs in: its name.
 */
interface HostInfo {
    fun getHostName(): String
}
