/*
 * Wraps one optional broadcast info as an event and logs each read of it through LogInjectManager.
 * The class is marked deprecated.
 */
package app.pelbeza

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastInfo

@Deprecated("废弃了，拆分了不同的数据源下发给不同业务组件")
class NewChannelMsgBroadcastEvent (info: NewChannelMsgBroadcastInfo?) {

    val info: NewChannelMsgBroadcastInfo? = info
        get() {
            LogInjectManager.info("Inject_NewChannelMsgBroadcastEvent", arrayOf<Any?>("getInfo"))
            return field
        }
}
