/*
 * Delivers one gift broadcast record as a revenue event; listeners read it through peekBroInfo or
 * the mutable broInfo property.
 */
package channel.gift.event

import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent

import tv.athena.gift.core.giftapi.bean.GiftBroInfo

/**
 * 礼物播报事件
 */
class GiftBroadcastInfoEvent(
    appId: Int,
    usedChannel: Int,
    var broInfo: GiftBroInfo
) : BaseRevenueEvent(appId, usedChannel) {

    /**
     * Reflects any later reassignment of broInfo.
     */
    fun peekBroInfo(): GiftBroInfo {
        return broInfo
    }

    override fun toString(): String {
        return "GiftBroadcastInfoEvent(broInfo=${broInfo}appId=${appId}usedChannel=${usedChannel})"
    }
}
