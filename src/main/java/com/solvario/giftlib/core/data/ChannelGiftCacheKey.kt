package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

/**
 * cache key to store LoadAllGiftResult in memory
 */
data class ChannelGiftCacheKey(val sid: Long, val ssId: Long) {
    /**
     * Keyed by sid and ssid only; appId and channelId play no part.
     */
    constructor(param: LoadAllGiftParam) : this(param.sid, param.ssid)
}
