/*
 * Wraps the gift bag JSON string as a revenue event that carries app and channel ids.
 */
package channel.gift.event

import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent

/**
 * 获取礼物背包事件
 */
class GiftBagAcquireEvent(
    appId: Int,
    usedChannel: Int,
    val jsonData: String
) : BaseRevenueEvent(appId, usedChannel) {

    /**
     * Log text built from jsonData and the inherited appId and usedChannel.
     */
    override fun toString(): String {
        return "GiftBagAcquireEvent(jsonData=${jsonData}appId=${appId}usedChannel=${usedChannel})"
    }
}
