/*
 * Turns DaShen quick counts and skill records into the gift library's GiftNumber and GiftShowInfo
 * beans. Each skill's quick counts become its number list, and an extra entry with number -1 is
 * appended after the mapped counts.
 */
package com.solvario.gifttab.teamtab

import com.solvario.giftlib.core.bean.GiftNumber
import com.solvario.giftlib.core.bean.GiftShowInfo

fun DaShenQuickCount.toGiftNumber(): GiftNumber {
    return GiftNumber(
        number = count ?: 1,
        desc = this.text,
    )
}

fun List<DaShenQuickCount>.toGiftNumberList(): List<GiftNumber> {
    val list = this.map { it.toGiftNumber() }.toMutableList()
    // The -1 entry is always last, after every mapped count, so a skill whose quickCounts is
    // non-null always has at least one number.
    list.add(GiftNumber(
        number = -1,
        desc = "其他数量",
    ))
    return list
}

fun DaShenSkillInfo.toGiftShowInfo(): GiftShowInfo<*> {
    // Missing skillId and price become 0, and a missing priceUnit becomes an empty string, so a
    // partial record still maps.
    return GiftShowInfo<DaShenSkillInfo>(
        data = this,
        id = this.skillId ?: 0L,
        price = this.priceUnit ?: "",
        priceLong = this.price ?: 0L,
        canCustomPropsNum = true,
        customPropsNumInputText = "请输入组队数量，最多%d",
        customPropsNumLimitText = "组队数量最多为%d",
        customPropsMaxNum = this.maxGiftCount,
        numberList = this.quickCounts?.toGiftNumberList(),
    )
}
fun List<DaShenSkillInfo>.toGiftShowInfoList(): List<GiftShowInfo<*>> {
    return this.map { it.toGiftShowInfo() }
}
