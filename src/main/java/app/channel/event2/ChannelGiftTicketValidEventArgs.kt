/*
 * Event payload carrying a nullable GiftTicketInfo that is fixed at construction; each read
 * through getTicketInfo logs the call first.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo

class ChannelGiftTicketValidEventArgs(private val ticketInfo: GiftTicketInfo?) {
    fun getTicketInfo(): GiftTicketInfo? {
        LogInjectManager.info("Inject_ChannelGiftTicketValidEventArgs", "getTicketInfo")
        return ticketInfo
    }
}
