/*
 * Handles a send-gift tap by reporting a click statistic, then posting two events on the shared
 * bus.
 */
package com.yy.dreamer.usercard.bottomitem

import usercardevent.DismissEvent
import webevent.WebPageEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics

/**Class: SendGiftOnClickAction
 */
class SendGiftOnClickAction(val gift: UserCardBottomItemSendGift) : () -> Unit {

    override fun invoke() {
        ChannelStatistics.reportClick("0003")
        EventBus.getDefault().post(WebPageEvent(null))
        // Posted after the web page event, carrying the gift item's uid.
        EventBus.getDefault().post(DismissEvent(gift.uid))
    }

}
