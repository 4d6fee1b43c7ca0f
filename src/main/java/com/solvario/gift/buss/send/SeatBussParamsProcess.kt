package com.solvario.gift.buss.send

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.yy.mobile.bizmodel.login.LoginHelper
import userinfo.UserInfoService

/**
 * The room's seat rules for a gift send: only receivers still on a seat get the gift, and the
 * sender, receivers and room go into the expand the gift server hands on to the room.
 */
class SeatBussParamsProcess : BussParamsProcess {

    override fun fillBussParams(params: BaseSendGiftRequest) {
        if (params !is CCSendGiftRequestWrapper) return
        val room = ServiceLocator.get(RoomController::class.java)
        val sender = ServiceLocator.get(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getUid())
        params.expand.apply {
            sendUid = LoginHelper.getUid()
            sendNick = sender?.nick ?: ""
            sendAvatar = sender?.avatar ?: ""
            sendPos = params.sendPos
            receivers = params.receivers
            topSid = room.getRoomTopSid()
            subSid = room.getRoomSubSid()
            roomOwnerUid = room.getRoomOwUid()
        }
    }

    override fun checkParams(params: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>> {
        val receivers = (params as? CCSendGiftRequestWrapper)?.receivers ?: return Pair(true, emptyList())
        val seats = ServiceLocator.get(RoomSeatManager::class.java)
        val seated = receivers.filter { seats?.isInSeat(it.targetUid) == true }
        return Pair(seated.isNotEmpty(), seated)
    }
}
