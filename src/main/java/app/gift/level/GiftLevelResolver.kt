/*
 * Declares resolving an effect level for a gift from a level and count.
 */
package app.gift.level

import com.solvario.giftlib.core.bean.GiftShowInfo

interface GiftLevelResolver {
    fun getFenmeNix(gift: GiftShowInfo<*>, level: Int, count: Int): Int
}
