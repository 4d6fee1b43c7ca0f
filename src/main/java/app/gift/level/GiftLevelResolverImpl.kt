/*
 * Resolves a gift effect level: a positive input level is returned as is, otherwise the gift's
 * total price picks the matching effect.
 */
package app.gift.level

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = GiftLevelResolver::class)
class GiftLevelResolverImpl : GiftLevelResolver {
    val TAG = "IGiftDiffImpl-差异化"

    override fun getFenmeNix(gift: GiftShowInfo<*>, level: Int, count: Int): Int {
        LogInjectManager.info("Inject_IGiftDiffImpl", arrayOf<Any?>("getFenmeNix", gift, level, count))
        Logger.i(TAG, "[getFenmeNix] $count , level2 = $level")

        if (level > 0) {
            return level
        }

        // For example, priceLong 200 and count 3 give 600, so effect values 100, 500 and 1000
        // select the 500 entry.
        val sumPrice = gift.priceLong * count
        Logger.i(TAG, "render sumPrice: $sumPrice ,targetNum:$count")
        //随着数量增加,效果跟着增强
        val sortedEffects = gift.effectList?.sortedBy {
            it.value
        }

        // Returns the largest value not above sumPrice; sortedBy keeps the original order on ties,
        // so the later of equal values wins.
        var effect = sortedEffects?.findLast {
            Logger.i(TAG, "render sumPrice: $sumPrice ,value:${it.value}")
            it.value <= sumPrice
        }

        if (null != effect) {
            Logger.i(TAG, "render level: ${effect.level}")
            return effect.level
        } else {
            // Also reached when effectList is null or every value exceeds sumPrice.
            return 0
        }
    }
}
