/*
 * Carries a mutable on/off flag for a charm switch change. Every read of isOpend is logged, and
 * every write is logged along with its new value.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomCharmSwitchEventArgs(
    isOpend: Boolean
) {
    var isOpend: Boolean = isOpend
        get() {
            LogInjectManager.info(
                "Inject_RoomCharmSwitchChangeEventArgs",
                arrayOf<Any?>("isOpend")
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_RoomCharmSwitchChangeEventArgs",
                arrayOf<Any?>("setOpend", value)
            )
            field = value
        }

}
