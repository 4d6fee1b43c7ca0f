/*
 * Carries a possibly null GiftConsumeMessage for a random gift combo, with appId and usedChannel
 * passed up to BaseRevenueEvent.
 */
package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage

/**
 * 随机礼物连击消息
 */
@Keep
class GiftRandomGiftComboMessage(
    appId: Int,
    usedChannel: Int,
    val event: GiftConsumeMessage?
) : BaseRevenueEvent(appId, usedChannel) {

    /**
     * Builds log text from event, then appId and usedChannel read from the base class.
     */
    override fun toString(): String {
        return "GiftRandomGiftComboMessage(event=${event}appId=${appId}usedChannel=${usedChannel})"
    }
}
