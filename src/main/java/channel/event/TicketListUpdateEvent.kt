/*
 * Event with a ticket list and an isNewMsg flag. Its toString prints the name
 * PcChAirTicketListUpdateEvent, so logs show that name instead of this class's.
 */
package channel.event

import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ElvoDexChannelTicketInfo

data class TicketListUpdateEvent(
    var ticketList: List<ElvoDexChannelTicketInfo>,
    var isNewMsg:Boolean
) {
    override fun toString(): String =
        "PcChAirTicketListUpdateEvent(ticketList=$ticketList, isNewMsg=$isNewMsg)"
}
