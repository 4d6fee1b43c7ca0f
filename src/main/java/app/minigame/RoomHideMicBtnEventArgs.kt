/*
 * Carries a mutable hide flag for the mic button. Each read is logged, and each write is logged
 * with its new value.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomHideMicBtnEventArgs(
    hide: Boolean
) {
    var hide: Boolean = hide
        get() {
            LogInjectManager.info("Inject_RoomHideMicBtnEventArgs", arrayOf<Any?>("getHide"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomHideMicBtnEventArgs", arrayOf<Any?>("setHide", value))
            field = value
        }

}
