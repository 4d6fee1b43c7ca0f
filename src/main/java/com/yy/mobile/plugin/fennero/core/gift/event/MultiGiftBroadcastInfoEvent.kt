/*
 * Pairs a MultiGiftInfo with the appId and usedChannel given to BaseRevenueEvent; unlike the other
 * two wrappers, its payload type is non-null.
 */
package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import tv.athena.gift.core.giftapi.bean.MultiGiftInfo

/**
 * 接收到了多个礼物的广播数据
 */
@Keep
class MultiGiftBroadcastInfoEvent(
    appId: Int,
    usedChannel: Int,
    val multiGiftInfo: MultiGiftInfo
) : BaseRevenueEvent(appId, usedChannel) {

    /**
     * Embeds the whole MultiGiftInfo string, so that type's own toString decides how much detail
     * appears.
     */
    override fun toString(): String {
        return "MultiGiftBroadcastInfoEvent(multiGiftInfo=${multiGiftInfo}appId=${appId}usedChannel=${usedChannel})"
    }
}
