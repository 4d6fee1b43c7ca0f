package gift

import app.gift.getGiftPrices
import tv.athena.gift.core.giftapi.bean.GiftInfo

/** The unit price of a gift in the currency of the current room type. */
object GiftPriceUtil {
    fun getGiftPrices(giftInfo: GiftInfo): Long = giftInfo.getGiftPrices()
}
