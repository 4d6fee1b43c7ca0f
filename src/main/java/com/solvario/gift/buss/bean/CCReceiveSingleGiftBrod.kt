/*
 * Turns one gift broadcast event into a receive-gift request. Gift info and count are read from
 * the event's broadcast info on every call, while the expand object and expand map are parsed
 * once, on first use, and then cached. getEffect combines getGiftInfo and getGiftCount, so which
 * effect comes back depends on the broadcast count. Every accessor logs through LogInjectManager
 * before it returns.
 */
package com.solvario.gift.buss.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.giftlib.core.bean.getEffect
import channel.gift.event.GiftBroadcastInfoEvent
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 由单个收礼广播事件构成的收礼请求
 */
open class CCReceiveSingleGiftBrod(event: GiftBroadcastInfoEvent) :
    BaseReceiveGiftRequest(), SendGiftExpandHolder {


    val event: GiftBroadcastInfoEvent = event

    /**
     * The value is parsed on the first getExpand call and reused afterwards, and a null result is
     * cached the same way, so a later call never parses again.
     */
    private val mExpandInfo: CCSendGiftExpand? by lazy { event.broInfo.getExpandData() }

    private val mExpandMap: Map<String, Any>? by lazy { event.broInfo.getExpandMap() }


    override fun getGiftInfo(): GiftInfo {
        LogInjectManager.info("Inject_CCReceiveSingleGiftBrod", "getGiftInfo")
        return event.peekBroInfo().giftInfo
    }

    fun getEffect(): GiftInfo.Effect? {
        LogInjectManager.info("Inject_CCReceiveSingleGiftBrod", "getEffect")
        // The effect is chosen by the gift count, so the same gift broadcast with different counts
        // can give different effects or null.
        return getGiftInfo().getEffect(getGiftCount())
    }

    override fun getExpand(): CCSendGiftExpand? {
        LogInjectManager.info("Inject_CCReceiveSingleGiftBrod", "getExpand")
        return mExpandInfo
    }

    override fun getExpandMap(): Map<String, Any>? {
        LogInjectManager.info("Inject_CCReceiveSingleGiftBrod", "getExpandMap")
        return mExpandMap
    }

    override fun getGiftCount(): Int {
        LogInjectManager.info("Inject_CCReceiveSingleGiftBrod", "getGiftCount")
        return event.peekBroInfo().count
    }

}
