/*
 * Acts as the OK handler of a dialog. On confirm it logs the click and, if a RoomSeatManager is
 * registered, calls its onLowLiveDialogClick.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import app.seat.RoomSeatManager

class LowQualityDialogConfirmCallback internal constructor() : DialogCallbacks.OkCallback {
    override fun onOk() {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$3\$onNext\$1\$1",
            arrayOf("onOk")
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "\u623f\u95f4\u4f4e\u8d28\u91cf\u5f00\u64ad\u5904\u7f5a\u5e7f\u64ad\u5151\u8bdd\u6846 \u70b9\u51fb\u786e\u8ba4"
        )
        // RoomSeatManager comes from DartsApi's nullable lookup; when none is registered, the
        // confirmation is logged and nothing else happens.
        val roomSeatManager = DartsApi.getDartsNullable(
            RoomSeatManager::class.java
        ) as RoomSeatManager?
        if (roomSeatManager != null) {
            roomSeatManager.onLowLiveDialogClick()
        }
    }
}
