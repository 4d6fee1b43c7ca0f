package hostinfo

import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import org.json.JSONObject

/**
 * What a gift send tells the server of the host app it was sent from.
 */
object CommonAuthUnicastEventArgs {

    /** The host's name, as JSON: {"hostName": ...}. */
    @JvmStatic
    fun getHostExtendInfo(): String = JSONObject().put("hostName", HostConfigProvider.get().hostName()).toString()
}
