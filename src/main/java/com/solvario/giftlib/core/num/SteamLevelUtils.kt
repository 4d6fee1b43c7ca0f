/*
 * Derives a display level for a gift quantity by comparing the total price, priceLong times the
 * quantity, with each value in the gift's effectList. getFenmeNix hands off to
 * calculateCorrectNumAndLevel, which returns a quantity and a level. When no entry fits, it falls
 * back to getTargetNumAndLevelPair and the gift's preset numberList. getFenmeNixForNumberList
 * returns only a level, always using the at-or-below rule.
 */
package com.solvario.giftlib.core.num

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.EffectInfo
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.util.log.Logger

object SteamLevelUtils {

    private const val STREAM_LOG_TAG = "[礼物栏]礼物流光"

    fun getFenmeNix(gift: GiftShowInfo<*>, num: Int): Pair<Int, Int> {
        LogInjectManager.info("Inject_SteamLevelUtils", arrayOf<Any?>("getFenmeNix", gift, num))
        var canCustomPropsNum = gift.canCustomPropsNum
        var price = gift.priceLong
        // 总价
        var sumPrice = price * num
        Logger.debug(
            STREAM_LOG_TAG,
            "render sumPrice: $sumPrice ,targetNum:$num ,canCustomPropsNum:$canCustomPropsNum"
        )
        return calculateCorrectNumAndLevel(canCustomPropsNum, sumPrice, gift, num)
    }

    private fun calculateCorrectNumAndLevel(
        canCustomPropsNum: Boolean,
        sumPrice: Long,
        effectListItem: GiftShowInfo<*>,
        targetNum: Int
    ): Pair<Int, Int> {
        LogInjectManager.info(
            "Inject_SteamLevelUtils",
            arrayOf<Any?>("calculateCorrectNumAndLevel", canCustomPropsNum, sumPrice, effectListItem, targetNum)
        )
        // Sorting by value in ascending order is what lets lastOrNull pick the highest qualifying
        // value and firstOrNull the lowest exact match; a null effectList makes target null and
        // forces the fallback.
        val effectInfo = effectListItem.effectList?.sortedBy { it.value }
        /**
         * 如果支持自定义数量，则取配置中“小于等于(<=)总价”的级别中总价最高的那个
         * 如果不支持自定义数量，那么就是取 等于(==)总价的那个
         */
        val target = if (canCustomPropsNum) {
            // Example: price 10 and quantity 3 give 30; with values 20, 50 and 100 this picks 20,
            // while the exact-match branch below finds nothing.
            effectInfo?.lastOrNull { it.value <= sumPrice }
        } else {
            effectInfo?.firstOrNull { it.value.toLong() == sumPrice }
        }
        var effectInfo1 = EffectInfo()
        var tmpTargetNum = 0
        if (target != null) {
            Logger.debug(STREAM_LOG_TAG, "render it.value <= sumPrice")
            effectInfo1.apply {
                level = target.level
            }
            // A match keeps the caller's quantity unchanged.
            tmpTargetNum = targetNum
        } else {
            Logger.debug(STREAM_LOG_TAG, "render it.value > sumPrice")
            /**
             * 未匹配到级别时，按礼物配置的数字样式查找:
             * 1.循环礼物配置的 “礼物数量” 样式，
             * 2.计算当前礼物数量样式下的总价，
             * 3.取出配置中小于等于该总价的级别
             *
             * 如果以上步骤匹配不到则展示 0 级别
             */
            val pair = getTargetNumAndLevelPair(effectListItem)
            effectInfo1.apply {
                level = pair?.second ?: 0
            }
            // With no preset reaching any level, the result is (0, 0).
            tmpTargetNum = pair?.first ?: 0
        }
        return Pair(tmpTargetNum, effectInfo1.level)
    }

    private fun getTargetNumAndLevelPair(effectListItem: GiftShowInfo<*>): Pair<Int, Int>? {
        LogInjectManager.info("Inject_SteamLevelUtils", arrayOf<Any?>("getTargetNumAndLevelPair", effectListItem))
        // Presets are tried from the smallest number up, and the first whose total reaches any
        // value wins, paired with the highest level at or below that total; with presets 1 and 10
        // and the values above, 1 gives a total of 10 and fails, while 10 gives 100 and returns
        // (10, level of 100).
        val result = effectListItem.numberList?.sortedBy { it.number }?.let {
            val singlePrice = effectListItem.priceLong
            val effectInfo = effectListItem.effectList?.sortedBy { it.value }
            var sumPrice = 0L
            it.forEach {
                sumPrice = it.number * singlePrice
                val target = effectInfo?.lastOrNull { it.value <= sumPrice }
                if (target != null) {
                    val number = it.number
                    val level = target.level
                    return Pair(number, level)
                }
            }
            // let is inline, so this return and the one above leave the whole function; result is
            // assigned only when numberList is null, and then it is null.
            return null
        }
        return result
    }

    fun getFenmeNixForNumberList(gift: GiftShowInfo<*>, num: Int): Int {
        LogInjectManager.info("Inject_SteamLevelUtils", arrayOf<Any?>("getFenmeNixForNumberList", gift, num))
        var price = gift.priceLong
        // 总价
        var sumPrice = price * num
        Logger.debug(STREAM_LOG_TAG, "render sumPrice: $sumPrice ,targetNum:$num")
        val effectInfos = gift.effectList?.sortedBy { it.value }
        // Ignores canCustomPropsNum and always takes the highest value at or below the total,
        // returning 0 when none qualifies or effectList is null.
        val effectInfo = effectInfos?.lastOrNull {
            Logger.debug(STREAM_LOG_TAG, "render sumPrice: $sumPrice ,value:${it.value}")
            it.value <= sumPrice
        }
        var level = 0
        if (effectInfo != null) {
            Logger.debug(STREAM_LOG_TAG, "render level: $level")
            level = effectInfo.level
        }
        return level
    }
}
