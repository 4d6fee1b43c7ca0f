/*
 * Registers with Darts as the app.gift.GiftSender implementation and forwards sendGift to
 * GiftSender.globalSendGift with an empty h5expand and a usedPostion of 0.
 */
package com.yy.mobile.plugin.fennero.gift

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import app.gift.GiftSender as GiftServiceApi

@DartsRegister(dependent = GiftServiceApi::class)
class GiftServiceImpl : GiftServiceApi {

    companion object {
        private const val SEND_GIFT_TAG = "#sendGift# GiftServiceApi"
    }

    override fun sendGift(propsId: Int, receiverList: List<Long>, count: Int) {
        LogInjectManager.info("Inject_GiftServiceImpl", "sendGift", propsId, receiverList, count)
        Logger.i(SEND_GIFT_TAG,"sendGift($propsId, $receiverList, $count)")
        // The argument order differs here: globalSendGift takes the receiver list first, then
        // propsId.
        GiftSender.globalSendGift(receiverList, propsId, count, "", 0)
    }



}
