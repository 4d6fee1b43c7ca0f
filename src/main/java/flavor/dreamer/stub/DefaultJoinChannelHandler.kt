/*
 * Default LoginChannelApi whose loginJoinChannel returns Unit at once: the sids, password,
 * template id and extendInfo map are ignored, so no channel is joined.
 */
package flavor.dreamer.stub

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.LoginChannelApi as JoinChannelHandler
import java.util.HashMap

@DartsRegister(dependent = JoinChannelHandler::class)
class DefaultJoinChannelHandler : JoinChannelHandler {

    override fun loginJoinChannel(topSid: Long, subSid: Long, passwd: String, templateId: String?,
                                  extendInfo: HashMap<String, String>)  = Unit

}
