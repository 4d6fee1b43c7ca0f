/*
 * Picks a gift-effect level from the total price of a chosen quantity. calculateNumAndLevel
 * multiplies unit price by quantity and hands the total to resolveNumAndLevel, which matches it
 * against the gift's effect tiers. If no tier matches, findMatchingNumber tries the gift's preset
 * quantities and returns the first one whose total reaches a tier. getLevelForNum returns only the
 * level, scanning the tiers from the highest value down. Results are (quantity, level) pairs, with
 * 0 meaning none.
 */
package com.solvario.giftlib.core.num

import com.solvario.giftlib.core.bean.EffectInfo
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.util.log.Logger

/**
 * 礼物栏特效等级计算器。
 */
object GiftEffectCalculator {

    /**
     * Shared tag for every log line in this calculator.
     */
    private const val TAG = "[礼物栏]礼物流光"

    /**
     * 根据礼物数量计算有效数量与特效等级。
     *
     * @param canCustomPropsNum true 时从后往前找第一个 value <= sumPrice 的档位；
     *                          false 时仅接受恰好等于 sumPrice 的档位
     * @param sumPrice          当前总价
     * @param gift              礼物信息
     * @param num               用户选择的数量（找到档位时原样返回）
     */
    private fun resolveNumAndLevel(
        canCustomPropsNum: Boolean,
        sumPrice: Long,
        gift: GiftShowInfo<*>,
        num: Int
    ): Pair<Int, Int> {
        gift.effectList?.sortedBy { it.value }
        // 找到合适等级
        var valid = if (canCustomPropsNum) {
            // Sorting ascending and then taking the last match yields the highest tier not above
            // the total. For example, with tiers 100 and 500 and a total of 300, tier 100 is
            // picked.
            gift.effectList?.sortedBy { it.value }?.lastOrNull { it.value <= sumPrice }
        } else {
            // An exact match is required here; the value is compared as a Long, and tiers are
            // checked in list order.
            gift.effectList?.firstOrNull { it.value.toLong() == sumPrice }
        }
        var calculatedNum = num
        val info = EffectInfo()
        if (valid != null) {
            Logger.info(TAG, "render it.value <= sumPrice")
            info.level = valid.level
        } else {
            Logger.info(TAG, "render it.value > sumPrice")
            // The fallback replaces the user's quantity; if no preset quantity reaches any tier,
            // the result is (0, 0).
            val pair = findMatchingNumber(gift)
            calculatedNum = pair?.first ?: 0
            info.level = pair?.second ?: 0
        }
        return Pair(calculatedNum, info.level)
    }

    private fun findMatchingNumber(gift: GiftShowInfo<*>): Pair<Int, Int>? {
        val numberList = gift.numberList ?: return null
        numberList.sortedBy { it.number }
        val sumPrice = gift.priceLong
        val effectList = gift.effectList?.sortedBy { it.value }
        for (number in numberList) {
            val newSumPrice = number.number * sumPrice
            // The first quantity in list order that reaches any tier wins, even if a later one
            // would give a higher level.
            val info = effectList?.lastOrNull { it.value <= newSumPrice }
            if (info != null) {
                return Pair(number.number, info.level)
            }
        }
        return null
    }

    fun calculateNumAndLevel(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int> {
        val canCustomPropsNum: Boolean = gift.canCustomPropsNum
        // The Int quantity is widened to Long by the Long price, so the product is a Long.
        val sumPrice = gift.priceLong * num
        Logger.info(TAG, "render sumPrice: $sumPrice ,targetNum:$num ,canCustomPropsNum:$canCustomPropsNum")
        return resolveNumAndLevel(canCustomPropsNum, sumPrice, gift, num)
    }

    /**
     * 根据给定数量，找到能达到的最高特效等级（倒序遍历，找到第一个 value <= 总价的档位）。
     */
    fun getLevelForNum(gift: GiftShowInfo<*>, num: Int): Int {
        val sumPrice = gift.priceLong * num
        Logger.info(TAG, "render sumPrice: $sumPrice ,targetNum:$num")
        gift.effectList?.sortedBy { it.value }
        var info: EffectInfo? = null
        // 倒序遍历，找到第一个 value <= sumPrice 的档位
        val effectList = gift.effectList?.sortedBy { it.value }
        if (effectList != null) {
            // Starting the iterator at size places it after the last element, so previous() walks
            // from the highest value down.
            val iterator = effectList.listIterator(effectList.size)
            while (iterator.hasPrevious()){
                val item = iterator.previous()
                Logger.info(TAG, "render sumPrice: $sumPrice ,value:${item.value}")
                if (item.value <= sumPrice) {
                    info = item
                    break
                }
            }
        }
        // Stays 0 when there are no tiers or every tier is above the total.
        var level = 0
        if (info!=null){
            Logger.info(TAG, "render level: 0")
            level = info.level
        }
        return level
    }
}
