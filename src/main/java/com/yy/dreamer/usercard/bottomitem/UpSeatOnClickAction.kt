/*
 * Handles an up-seat tap by reporting a click statistic, then requesting the first empty seat
 * through the located service.
 */
package com.yy.dreamer.usercard.bottomitem

import app.room.api.LantaRenService as CharmValueService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import ServiceLocator2.ServiceLocator

/**Class: UpSeatOnClickAction
 */
class UpSeatOnClickAction(val seat: UserCardBottomItemUpSeat) : () -> Unit {

    override fun invoke() {
        ChannelStatistics.reportClick("0004")
        // Sends only the seat item's uid, and discards any returned value.
        ServiceLocator.getCore(CharmValueService::class.java)
            .reqUpFirstEmptySeat(seat.uid)
    }

}
