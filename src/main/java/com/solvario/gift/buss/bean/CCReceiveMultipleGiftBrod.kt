/*
 * Wraps a multi-gift broadcast event as a receive-gift request, taking the gift info and count
 * straight from the event's multiGiftInfo. Expand data and the expand map are decoded lazily, once
 * each, and served through the SendGiftExpandHolder methods. getEffect combines the gift info and
 * count to choose the effect to play.
 */
package com.solvario.gift.buss.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.giftlib.core.bean.getEffect
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import tv.athena.gift.core.giftapi.bean.GiftInfo

open class CCReceiveMultipleGiftBrod(event: MultiGiftBroadcastInfoEvent)
    : BaseReceiveGiftRequest(), SendGiftExpandHolder {

    val event: MultiGiftBroadcastInfoEvent = event
        get() {
            LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getEvent"))
            return field
        }

    /**
     * Both lazy blocks run once on first access under Kotlin's default synchronized lazy and cache
     * their result, null included.
     */
    private val expandMap = lazy {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod\$mExpandMap\$2", arrayOf<Any?>("invoke"))
        event.multiGiftInfo.getExpandMap()
    }
    private fun getCachedExpandMap(): Map<String, Any>? {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getMExpandMap"))
        return expandMap.value
    }

    private val expandInfo = lazy {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod\$mExpandInfo\$2", arrayOf<Any?>("invoke"))
        event.multiGiftInfo.getExpandData()
    }
    private fun getCachedExpandInfo(): CCSendGiftExpand? {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getMExpandInfo"))
        return expandInfo.value
    }

    override fun getExpand(): CCSendGiftExpand? {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getExpand"))
        return getCachedExpandInfo()
    }

    override fun getExpandMap(): Map<String, Any>? {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getExpandMap"))
        return getCachedExpandMap()
    }


    /**
     * Selects the effect through the getEffect extension on GiftInfo, using the broadcast count;
     * the result is null when no effect is returned for that count.
     */
    fun getEffect(): GiftInfo.Effect? {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getEffect"))
        return getGiftInfo().getEffect(getGiftCount())
    }

    override fun getGiftInfo(): GiftInfo {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getGiftInfo"))
        return event.multiGiftInfo.giftInfo
    }

    override fun getGiftCount(): Int {
        LogInjectManager.info("Inject_CCReceiveMultipleGiftBrod", arrayOf<Any?>("getGiftCount"))
        return event.multiGiftInfo.count
    }

}
