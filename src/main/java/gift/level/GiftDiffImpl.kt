/*
 * Picks a gift's effect level: a positive passed-in level is returned as is, otherwise the level
 * of the highest effect threshold within price times count is used.
 */
package gift.level

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger

/**
 * 按礼物总价匹配不超过总价的最高效果等级
 */
@DartsRegister(dependent=GiftDiff::class)
class GiftDiffImpl: GiftDiff {

    val TAG ="IGiftDiffImpl-差异化"

    override fun getFenmeNix(gift: GiftShowInfo<*>, level2: Int, count: Int): Int {
        var level = 0
        Logger.info(TAG, "[getFenmeNix] $count , level2 = $level2")
        if (level2 > 0) {
            level = level2
            return level
        }
        val sumPrice = (gift.priceLong) * count
        Logger.info(TAG, "render sumPrice: $sumPrice ,targetNum:$count")
        val sortedEffectList = gift.effectList?.sortedBy {effectInfo ->
            effectInfo.value
        }
        // The sort is stable and ascending, so the last match is the highest threshold not above
        // the total; e.g. total 50 with thresholds 10, 30, 100 yields 30's level.
        val first = sortedEffectList?.findLast { effectInfo ->
            Logger.info(TAG, "render sumPrice: $sumPrice ,value:${effectInfo.value}")
            effectInfo.value <= sumPrice
        }
        if (first != null) {
            Logger.info(TAG, "render level: $level")
            level = first.level
        }
        // Stays 0 when effectList is null or every threshold exceeds the total.
        return level
    }


}
