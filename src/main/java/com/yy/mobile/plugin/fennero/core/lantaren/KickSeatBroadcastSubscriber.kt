/*
 * Reacts to a kick-seat broadcast by logging it and, only when the kicked uid is the logged-in
 * user, showing the broadcast's message as a toast.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import voiceroomevent.KickSeatEvent

import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class KickSeatBroadcastSubscriber : AnchorExperienceListener<RoomKickSeatBroadcastInfo>() {
    override fun onNext(it: RoomKickSeatBroadcastInfo) {
        Logger.info("LantaRenCoreImpl", "roomKickSeatBroadcast->$it")
        if (it.uid == LoginHelper.getMyUid()) {
            ToastUtil.show(it.msg)
        }
        // Posted for every broadcast, whether or not the current user was the one kicked.
        EventBus.getDefault().post(KickSeatEvent(it.uid))
    }
}
