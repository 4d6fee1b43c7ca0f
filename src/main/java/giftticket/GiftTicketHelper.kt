package giftticket

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketInfo
import fennero.gift.GiftUtils
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * A gift's ticket (a gift that can only be had through a ticket): whether it has one, the ticket
 * and its countdown text, as GiftUtils keeps them in the gift's expand data.
 */
object GiftTicketHelper {
    @JvmStatic
    fun isTicketGift(giftInfo: GiftInfo?): Boolean = GiftUtils.hasGiftTicket(giftInfo)

    @JvmStatic
    fun getTicketInfo(giftInfo: GiftInfo?): GiftTicketInfo? = GiftUtils.getGiftTicket(giftInfo)

    @JvmStatic
    fun getGiftTicket(giftInfo: GiftInfo?): GiftTicketInfo? = GiftUtils.getGiftTicket(giftInfo)

    @JvmStatic
    fun formatCountdown(time: Int?): String = GiftUtils.formatCountdown(time)
}
