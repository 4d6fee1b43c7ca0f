package hostconfig

/**
 * The key under which server configurations list what applies to this platform.
 */
object PlatformKeys {
    private const val ANDROID = "android"

    @JvmStatic
    fun getPlatformKey(): String = ANDROID
}
