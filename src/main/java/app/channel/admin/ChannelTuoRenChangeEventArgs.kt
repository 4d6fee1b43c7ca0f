/*
 * Wraps the current ChannelInfo in a mutable property. Both its getter and its setter log under
 * one tag, and the setter also passes the new value to the log.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.garvato.core.channel.ChannelInfo

class ChannelTuoRenChangeEventArgs (
        curChannelInfo: ChannelInfo
) {
    var curChannelInfo: ChannelInfo = curChannelInfo
        get() {
            LogInjectManager.info("Inject_ChannelTuoRenChangeEventArgs", "getCurChannelInfo")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelTuoRenChangeEventArgs", "setCurChannelInfo", value)
            field = value
        }
}
