/*
 * Wraps a possibly null RefreshPropsListEvent together with the appId and usedChannel handed to
 * BaseRevenueEvent, so it travels as one event.
 */
package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent

/**
 * 包装 RefreshPropsListEvent 事件
 */
@Keep
class GiftRefreshPropsListEvent(
    appId: Int,
    usedChannel: Int,
    val event: RefreshPropsListEvent?
) : BaseRevenueEvent(appId, usedChannel) {

    /**
     * Text lists event first, then the inherited appId and usedChannel.
     */
    override fun toString(): String {
        return "GiftRefreshPropsListEvent(event=${event}appId=${appId}usedChannel=${usedChannel})"
    }
}
