/*
 * Keeps gift-list results in memory, keyed by request param. saveGiftResult writes to two stores
 * at once: an unbounded map read by loadGiftResult and a small LRU cache read by loadChannelCache.
 * Each read builds its own key type from the param.
 */
package com.solvario.giftlib.core.data

import androidx.collection.LruCache
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

object GiftCacheRepository {

    private val giftCacheMap = mutableMapOf<GiftCacheKey, LoadAllGiftResult>()

    /**
     * Holds at most three entries, so a fourth distinct key evicts the least recently used one,
     * while giftCacheMap keeps every entry.
     */
    private val channelCache =  LruCache<ChannelGiftCacheKey, LoadAllGiftResult>(3)

    fun loadChannelCache(param:LoadAllGiftParam):LoadAllGiftResult? {
        LogInjectManager.info("Inject_GiftCacheResultRepository", "loadChannelCache", param)
        return channelCache[ChannelGiftCacheKey(param)]
    }

    fun loadGiftResult(param: LoadAllGiftParam): LoadAllGiftResult? {
        LogInjectManager.info("Inject_GiftCacheResultRepository", "loadGiftResult", param)
        // apply only logs on a hit and still returns the cached result. A miss returns null.
        return giftCacheMap[GiftCacheKey(param)]?.apply {
            Logger.debug("GiftServiceProxy","loadGiftResult appId:${param.appId} channelId=${param.channelId} load cache size:${this.giftList.size}")
        }
    }

    fun saveGiftResult(param: LoadAllGiftParam,result: LoadAllGiftResult) {
        LogInjectManager.info("Inject_GiftCacheResultRepository", "saveGiftResult",param, result)
        Logger.debug("GiftServiceProxy","saveGiftResult appId:${param.appId} channelId=${param.channelId}  save cache size:${result.giftList.size}")
        giftCacheMap[GiftCacheKey(param)] = result
        channelCache.put(ChannelGiftCacheKey(param),result)
    }
}
