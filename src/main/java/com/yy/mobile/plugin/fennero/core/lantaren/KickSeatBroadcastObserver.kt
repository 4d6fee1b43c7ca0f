/*
 * Handles a room kick-seat broadcast by logging it, showing its message as a toast only to the
 * kicked user, and republishing it on the EventBus.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import app.minigame.RoomKickSeatEventArgs

import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class KickSeatBroadcastObserver : SmartObserverResult<RoomKickSeatBroadcastInfo>() {

    override fun onNext(it: RoomKickSeatBroadcastInfo) {
        Logger.info("LantaRenCoreImpl", "roomKickSeatBroadcast->${it}")
        if (it.uid == LoginUtil.getUid()) {
            ToastUtil.show(it.msg)
        }
        // Posted for every broadcast, not only the current user's, so listeners can update
        // whichever uid was removed.
        EventBus.getDefault().post(RoomKickSeatEventArgs(it.uid))
    }
}
