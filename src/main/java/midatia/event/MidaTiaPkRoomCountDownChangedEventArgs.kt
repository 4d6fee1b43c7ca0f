/*
 * Event payload holding a PK room countdown value; each read of value is logged through
 * LogInjectManager.
 */
package midatia.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MidaTiaPkRoomCountDownChangedEventArgs(value: Long){
    val value: Long
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomCountDownChangedEventArgs", *arrayOf("getValue"))
            return field

        }

    init {
        this.value = value
    }
}
