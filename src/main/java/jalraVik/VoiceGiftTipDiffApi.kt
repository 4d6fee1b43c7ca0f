/*
 * Hands price formatting to GalraTraApi and level-pair computation to SteamLevelUtils, using the
 * gift's own expiry tips.
 */
package jalraVik

import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.num.SteamLevelUtils

class VoiceGiftTipDiffApi:JalraVikDiffApi {

    override fun getExpiredTips(gift: GiftShowInfo<*>): String? {
        return gift.getExpiredTips()
    }

    override fun getPriceDesc(gift: GiftShowInfo<*>): String {
        // Passes the raw desc and both priceLong and price, leaving formatting to GalraTraApi.
        return ServiceLocator.getService(GalraTraApi::class.java).
                getPriceDesc(gift.desc, gift.priceLong, gift.price)
    }

    override fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int> {
        return SteamLevelUtils.getFenmeNix(gift, num)
    }

}
