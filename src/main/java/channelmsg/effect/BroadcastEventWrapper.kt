/*
 * Deprecated wrapper around a nullable broadcast info, and each read of the property logs an
 * inject event before returning the stored value.
 */
package channelmsg.effect

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastInfo

@Deprecated(message = "废弃了，拆分了不同的数据源下发给不同业务组件")
class BroadcastEventWrapper(broadcastInfo: NewChannelMsgBroadcastInfo?) {

    val broadcastInfo: NewChannelMsgBroadcastInfo? = broadcastInfo
        get() {
            LogInjectManager.info("Inject_NewChannelMsgBroadcastEvent", arrayOf("getInfo"))
            return field
        }
}
