/*
 * Event payload with a PK room's status and pkCloseWay codes, fixed at construction; each getter
 * logs its own name through LogInjectManager before returning the stored value.
 */
package midatia.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class MidaTiaPkRoomStatusUpdateEventArgs(status:Int,pkCloseWay:Int){
    val status: Int
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomStatusUpdateEventArgs", *arrayOf("getStatus"))
            return field
        }
    val pkCloseWay: Int
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomStatusUpdateEventArgs", *arrayOf("getPkCloseWay"))
            return field
        }

    init {
        this.status = status
        this.pkCloseWay = pkCloseWay
    }

}
