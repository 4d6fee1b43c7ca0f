/*
 * Carries a mutable isOpen flag. Reads and writes are logged under the label
 * Inject_RoomBossSeatSwitchChangeEventArgs rather than this class's name.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomOpenEventArgs(
    isOpen: Boolean
) {
    var isOpen: Boolean = isOpen
        get() {
            LogInjectManager.info(
                "Inject_RoomBossSeatSwitchChangeEventArgs",
                arrayOf<Any?>("isOpen")
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_RoomBossSeatSwitchChangeEventArgs",
                arrayOf<Any?>("setOpen", value)
            )
            field = value
        }

}
