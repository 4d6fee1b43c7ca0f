/*
 * Wraps a RoomCommonBroadcastInfo to be posted as an event. The info can be replaced after
 * construction, and each read or replacement passes through LogInjectManager first.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo

class RoomCommonBroadcastEventArgs(
    info: RoomCommonBroadcastInfo
) {

    var info: RoomCommonBroadcastInfo = info
        get() {
            LogInjectManager.info(
                "Inject_RoomCommonBroadcastEventArgs",
                arrayOf<Any?>("getInfo")
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_RoomCommonBroadcastEventArgs",
                arrayOf<Any?>("setInfo", value)
            )
            // The setter logs before assigning, so the log entry shows the incoming value.
            field = value
        }

}
