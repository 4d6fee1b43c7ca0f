/*
 * Carries a nullable ReceiveInSeat that can be read and replaced after construction, logging each
 * access through LogInjectManager. Because the value is mutable, a receiver that calls setReceive
 * changes what later readers of the same event instance see.
 */
package channel.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveInSeat

class ReceiveChangeEvent(private var receive: ReceiveInSeat?) {
    fun getReceive(): ReceiveInSeat? {
        LogInjectManager.info(
            "Inject_PcLorleNoReceiveChangeEvent",
            "getReceive"
        )
        return receive
    }

    fun setReceive(seat: ReceiveInSeat?) {
        LogInjectManager.info(
            "Inject_PcLorleNoReceiveChangeEvent",
            "setReceive",
            seat
        )
        receive = seat
    }
}
