package host

import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider

/**
 * The host app the plug-in runs in, by name (as the per-host user entries are keyed).
 */
object CurrentHost {

    @JvmStatic
    fun getHost(): String = HostConfigProvider.get().hostName()

    val hostName: String get() = getHost()
}
