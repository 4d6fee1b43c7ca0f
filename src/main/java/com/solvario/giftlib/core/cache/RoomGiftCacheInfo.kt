/*
 * Holds a room's gift-panel state as one value: the current tab (Gift by default), per-tab caches,
 * amount, receivers, the all-mic flag and a second per-tab map keyed by Long.
 */
package com.solvario.giftlib.core.cache

import androidx.annotation.Keep
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import gift.model.GiftAmountInfo
import gift.model.GiftGuestInfo
import gift.model.TabGiftCacheInfo

@Keep
data class RoomGiftCacheInfo(
    var currentTab: GiftTabEnum = GiftTabEnum.Gift,
    var cacheInfo: Map<GiftTabEnum, TabGiftCacheInfo>,
    var amountInfo: GiftAmountInfo,
    var receivers: List<GiftGuestInfo>,
    var isAllMic: Boolean,
    var secondCacheInfo: Map<GiftTabEnum, Map<Long, GiftShowInfo<*>>>
)
