package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.seat.RoomSeatManager as ZensaTraCore
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi

internal class LowLiveDialogOkCallback : DialogCallbacks.OkCallback {
    override fun onOk() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$3\$onNext\$1\$1", arrayOf("onOk"))
        // The lookup may return null; the click is then silently dropped when no ZensaTraCore is
        // registered.
        val dartsNullable = DartsApi.getDartsNullable(ZensaTraCore::class.java)
        dartsNullable?.onLowLiveDialogClick()
    }
}
