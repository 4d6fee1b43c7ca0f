package com.solvario.giftlib.core.bean

/**
 * Tells kinds of gifts apart from their show info.
 */
object GiftIdParser {
    /** A big-head gift is one that carries sub gifts (GiftShowInfo.isBigheadGift). */
    @JvmStatic
    fun isBigheadGift(info: GiftShowInfo<*>?): Boolean = info.isBigheadGift()
}
