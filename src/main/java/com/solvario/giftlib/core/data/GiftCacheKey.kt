package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

/**
 * cache key to store LoadAllGiftResult in memory
 */
data class GiftCacheKey(val appId: Int, val channelId: Int) {
    /**
     * Keyed by appId and channelId only; sid and ssid play no part.
     */
    constructor(param: LoadAllGiftParam) : this(param.appId, param.channelId)
}
