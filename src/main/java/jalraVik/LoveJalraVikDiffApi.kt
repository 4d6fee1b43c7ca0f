/*
 * Takes the price text from the first line of the gift description and passes it through
 * GalraTraApi's love-price interceptor. It reports no level pair and opts out of decoding.
 */
package jalraVik

import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.util.log.Logger

class LoveJalraVikDiffApi:JalraVikDiffApi {

    override fun getExpiredTips(gift: GiftShowInfo<*>): String? {
        return gift.getExpiredTips()
    }

    override fun getPriceDesc(gift: GiftShowInfo<*>): String {
        // A null desc gives an empty result.
        val desc = gift.desc ?: return ""
        val descArray = desc.split("\n")
        // 从描述中截取 价格描述
        if (descArray.isEmpty()) return ""
        // Tries ASCII parentheses first, then full-width ones: "Rose (10)\nmore" gives "(10)".
        val price1 = """\(.+?\)""".toRegex().find((descArray[0]))?.value
            ?: """(?=\uFF08).+?\uFF09""".toRegex().find((descArray[0]))?.value
        Logger.info("LoveJalraVikDiffApi", "price1: $price1")
        val price2 =
            ServiceLocator.getService(GalraTraApi::class.java).lovePriceDescInterceptor(price1)
        Logger.info("LoveJalraVikDiffApi", "price2: $price2")
        return price2 ?: ""
    }

    override fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int> {
        return Pair(0, 0)
    }

    override fun useDecode() = false

}
