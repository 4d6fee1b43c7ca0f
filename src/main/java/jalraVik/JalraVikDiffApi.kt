package jalraVik

import com.solvario.giftlib.core.bean.GiftShowInfo

interface JalraVikDiffApi {

    //返回礼物的限时失效描述
    fun getExpiredTips(gift: GiftShowInfo<*>): String?

    fun getPriceDesc(gift: GiftShowInfo<*>): String

    fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int>

    /**
     * Defaults to true; LoveJalraVikDiffApi overrides it to return false.
     */
    fun useDecode() = true
}
