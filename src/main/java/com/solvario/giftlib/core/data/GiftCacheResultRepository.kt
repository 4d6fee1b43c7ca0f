/*
 * A process-wide in-memory store for gift-list results, filled by saveGiftResult and read in two
 * ways. An unbounded map keyed by appId and channelId serves the cached-first reply. An LRU of
 * three entries keyed by sid and ssid serves the failure fallback. Each save writes the same
 * result object into both.
 */
package com.solvario.giftlib.core.data

import androidx.collection.LruCache
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

/**
 * 内存缓存加载的礼物列表数据
 */
object GiftCacheResultRepository {

    // 礼物列表数据，Key：appId和channelId
    private val giftResultMap: MutableMap<GiftCacheKey, LoadAllGiftResult> =
        mutableMapOf<GiftCacheKey, LoadAllGiftResult>()

    // 频道礼物缓存， key:sid,ssid
    private val channelCache: LruCache<ChannelGiftCacheKey, LoadAllGiftResult> =
        LruCache(3)

    fun loadChannelCache(sid: Long, ssid: Long): LoadAllGiftResult? {
        // A hit also marks the entry as most recently used.
        return channelCache.get(ChannelGiftCacheKey(sid, ssId = ssid))
    }

    /**
     * 加载礼物列表数据
     * @param param 加载参数，包含appId以及channelId
     * @return 礼物列表数据，如未缓存则为null
     */
    fun loadGiftResult(param: LoadAllGiftParam): LoadAllGiftResult? {
        val cacheKey: GiftCacheKey = GiftCacheKey(param)
        // This map never evicts; a later save under the same key overwrites the entry.
        val cacheResult = giftResultMap[cacheKey]
        if (cacheResult != null) {
            Logger.info(
                "GiftServiceProxy",
                "loadGiftResult appId:${param.appId} channelId=${param.channelId} load cache size:${cacheResult.giftList.size}"
            )
        }

        return cacheResult
    }

    /**
     * 保存礼物列表数据
     * @param param 加载参数，包含appId以及channelId
     * @param result 礼物列表数据
     */
    fun saveGiftResult(param: LoadAllGiftParam, result: LoadAllGiftResult) {
        val cacheKey = GiftCacheKey(param)
        Logger.info(
            "GiftServiceProxy",
            "saveGiftResult appId:${param.appId} channelId=${param.channelId}  save cache size:${result.giftList.size}"
        )
        giftResultMap[cacheKey] = result
        // Example: saving channels A, B, C, then D leaves A only in giftResultMap, so
        // loadChannelCache for A returns null.
        channelCache.put(ChannelGiftCacheKey(param), result)
    }

}
