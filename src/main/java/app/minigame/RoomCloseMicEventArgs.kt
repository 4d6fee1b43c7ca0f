/*
 * Carries a target user id and a toast flag, which defaults to true when omitted. Both are
 * mutable, and each get or set is logged, setters with the value being written.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomCloseMicEventArgs(
    targetUid: Long, toast: Boolean = true
) {
    var targetUid: Long = targetUid
        get() {
            LogInjectManager.info("Inject_RoomCloseMicEventArgs", arrayOf<Any?>("getTargetUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomCloseMicEventArgs", arrayOf<Any?>("setTargetUid", value))
            field = value
        }

    /**
     * Because the default is true, callers that pass only a uid get the toast flag set.
     */
    var toast: Boolean = toast
        get() {
            LogInjectManager.info("Inject_RoomCloseMicEventArgs", arrayOf<Any?>("getToast"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomCloseMicEventArgs", arrayOf<Any?>("setToast", value))
            field = value
        }
}
