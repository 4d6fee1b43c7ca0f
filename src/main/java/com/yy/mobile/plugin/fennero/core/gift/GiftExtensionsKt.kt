/*
 * Adds gift helpers: two read the first pricing entry of type 68, two expose the visibility and
 * usability flags, and one turns the combo hit count into a usable number.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import tv.athena.gift.core.giftapi.bean.GiftInfo

const val EXTENDS = "Extends"

/**
 * 类型为68的定价条目chargeMode为-1时返回true
 */
fun GiftInfo.hasUnlimitedPricing(): Boolean {
    return pricingList?.firstOrNull {
        it.type == 68
    }?.chargeMode == -1
}

fun GiftInfo.getPricingValue(): Long {
    // Only the first type-68 entry counts; with no list or no such entry the value is 0.
    return pricingList?.firstOrNull {
        it.type == 68
    }?.value ?: 0L
}

fun GiftInfo.isVisible() = visible // 控制礼物是否显示

fun GiftInfo.isUsable() = usable // 控制礼物是否可送

/**
 * 返回有效comboHits,否则返回1作为默认值
 */
fun StreamBroadInfoBean.getComboHitsOrOne(): Int {
    val value = giftComboInfo?.comboHits ?: 1
    // A missing count and a zero count both become 1, so comboHits 0 gives 1 and 5 gives 5.
    return if (value == 0) 1 else value
}
