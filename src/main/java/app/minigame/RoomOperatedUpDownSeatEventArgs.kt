/*
 * Pairs an integer type code with a RoomOperatedSeatInfo for a seat operation event. Both fields
 * are mutable, and every get and set is logged, setters with the new value.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomOperatedSeatInfo

class RoomOperatedUpDownSeatEventArgs(
    type: Int,
    info: RoomOperatedSeatInfo
) {
    /**
     * No type values are defined in the code; whatever the sender passes is stored and returned
     * unchanged.
     */
    var type: Int = type
        get() {
            LogInjectManager.info(
                "Inject_RoomOperatedUpDownSeatEventArgs",
                arrayOf<Any?>("getType")
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_RoomOperatedUpDownSeatEventArgs",
                arrayOf<Any?>("setType", value)
            )
            field = value
        }

    /**
     * Replacing info leaves type as it is, so callers must update each field separately.
     */
    var info: RoomOperatedSeatInfo = info
        get() {
            LogInjectManager.info(
                "Inject_RoomOperatedUpDownSeatEventArgs",
                arrayOf<Any?>("getInfo")
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_RoomOperatedUpDownSeatEventArgs",
                arrayOf<Any?>("setInfo", value)
            )
            field = value
        }

}
