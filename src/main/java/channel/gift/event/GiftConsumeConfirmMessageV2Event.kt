/*
 * Carries an optional consume confirmation message as a revenue event; toString prints it with the
 * inherited appId and usedChannel for logging.
 */
package channel.gift.event

import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent

import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2

class GiftConsumeConfirmMessageV2Event(
    appId: Int,
    usedChannel: Int,
    val confirmMessage: ConsumeConfirmMessageV2?
) : BaseRevenueEvent(appId, usedChannel) {

    override fun toString(): String {
        return "GiftConsumeConfirmMessageV2Event(confirmMessage=${confirmMessage}appId=${appId}usedChannel=${usedChannel})"
    }
}
