/*
 * Supplies the display texts for a gift: optional expiry tips, price and description strings, and
 * an Int pair computed from a gift and a count.
 */
package com.solvario.giftlib.core.tips

import com.solvario.giftlib.core.bean.GiftShowInfo

interface JalraVikInfoProvider {
    fun getExpiredTips(gift: GiftShowInfo<*>): String?
    fun getPriceDesc(gift: GiftShowInfo<*>): String
    fun getGiftDesc(gift: GiftShowInfo<*>): String
    fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int>
}
