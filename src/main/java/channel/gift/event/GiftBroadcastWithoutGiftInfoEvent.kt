/*
 * Wraps a possibly null GiftBroInfo as a revenue event under app and channel ids; unlike
 * GiftBroadcastInfoEvent, broInfo cannot be reassigned.
 */
package channel.gift.event

import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent

import tv.athena.gift.core.giftapi.bean.GiftBroInfo

/**
 * 玩法播报，原来的礼物播报的给的GiftInfo没有giftInfoList字段,则用这个数据来播报
 */
class GiftBroadcastWithoutGiftInfoEvent(
    appId: Int,
    usedChannel: Int,
    val broInfo: GiftBroInfo?
) : BaseRevenueEvent(appId, usedChannel) {

    override fun toString(): String {
        return "GiftBroadcastWithoutGiftInfoEvent(broInfo=${broInfo}appId=${appId}usedChannel=${usedChannel})"
    }
}
