/*
 * Carries one mutable uid. Each read is logged, and each write is logged together with the value
 * being written.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomKickSeatEventArgs(
    uid: Long
) {
    var uid: Long = uid
        get() {
            LogInjectManager.info("Inject_RoomKickSeatEventArgs", arrayOf<Any?>("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomKickSeatEventArgs", arrayOf<Any?>("setUid", value))
            field = value
        }

}
