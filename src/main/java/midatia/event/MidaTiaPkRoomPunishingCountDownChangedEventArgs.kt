/*
 * Event payload holding a PK room's punishing countdown value; every read of value is logged
 * through LogInjectManager first.
 */
package midatia.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MidaTiaPkRoomPunishingCountDownChangedEventArgs(value: Long){
    val value: Long
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomPunishingCountDownChangedEventArgs", *arrayOf("getValue"))
            return field

        }

    init {
        this.value = value
    }
}
