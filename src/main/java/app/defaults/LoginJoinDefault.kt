/*
 * Registers a fallback LoginChannelApi whose loginJoinChannel ignores the channel ids, password,
 * template id and extra map and does nothing.
 */
package app.defaults

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.LoginChannelApi
import java.util.HashMap

@DartsRegister(dependent = LoginChannelApi::class)
class LoginJoinDefault : LoginChannelApi {
    override fun loginJoinChannel(topSid: Long, subSid: Long, passwd: String, templateId: String?, extendInfo: HashMap<String, String>) {
    }

}
