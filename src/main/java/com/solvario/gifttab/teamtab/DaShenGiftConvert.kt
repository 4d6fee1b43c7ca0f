/*
 * Converts team skill data into gift-panel models: each skill becomes a GiftShowInfo that carries
 * the skill itself as data, and its quick counts become GiftNumber options ending in one fixed
 * extra entry.
 */
package com.solvario.gifttab.teamtab

import com.solvario.giftlib.core.bean.GiftNumber
import com.solvario.giftlib.core.bean.GiftShowInfo

internal fun DaShenQuickCount.toGiftNumber(): GiftNumber {
    // A null count falls back to an amount of 1.
    return GiftNumber(amount = count ?: 1, desc = text)
}

internal fun List<DaShenQuickCount>.toGiftNumbers(): List<GiftNumber> {
    val result = mutableListOf<GiftNumber>()
    forEach { quickCount ->
        result.add(quickCount.toGiftNumber())
    }
    // This entry is appended after every input entry, so even an empty list yields this single
    // entry with amount -1.
    result.add(GiftNumber(amount = -1, desc = "其他数量"))
    return result
}

internal fun DaShenSkillInfo.toGiftShowInfo(): GiftShowInfo<*> {
    return GiftShowInfo(
        data = this,
        giftId = skillId ?: 0,
        priceType = priceUnit ?: "",
        roseGiveNum = price ?: 0,
        isPackageGift = true,
        panelInputNumberIllegalTips = "请输入组队数量，最多%d",
        panelInputNumberGiftNumberLimitTips = "组队数量最多为%d",
        giftNumberLimit = maxGiftCount,
        quickNumberList = quickCounts?.toGiftNumbers(),
        isSelected = false
    )
}

internal fun List<DaShenSkillInfo>.toGiftShowInfos(): List<GiftShowInfo<*>> {
    val result = mutableListOf<GiftShowInfo<*>>()
    forEach { skillInfo ->
        result.add(skillInfo.toGiftShowInfo())
    }
    return result
}
