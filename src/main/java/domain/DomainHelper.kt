package domain

import com.yy.mobile.dreamer.baseapi.common.ApiConfig

/**
 * The host app's key in multi-flavor nick data ("hosts": host key to nick zone): the host name
 * the app config gives.
 */
object DomainHelper {
    @JvmStatic
    fun getHostKey(): String = ApiConfig.getInstance().hostName()
}
