/*
 * Contract for a gift effect file cache split into LRU caches chosen by tag string, with a size
 * limit for each tag, an auto-load gift check by id, and delayed work run on a disk executor.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache

import ServiceLocator2.BaseGameApi
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
interface IGiftEffectCacheCore : BaseGameApi {

    fun init()

    fun clearCacheIfNeed()

    fun runOnDiskExecutor(runnable: Runnable?, delayTime: Long)

    /**
     * lruTag picks the cache the limit applies to, such as NORMAL_GIFT_LRU_TAG or
     * AUTO_LOAD_GIFT_LRU_TAG.
     */
    fun refreshCacheMaxSize(lruTag: String, maxSize: Long)

    fun readFile(lruTag: String, filePath: String?, propsId: Int, propsName: String)

    fun isAutoLoadGift(propsId: Int): Boolean

    /**
     * Unlike readFile, this accepts a null lruTag and a null filePath.
     */
    fun put(lruTag: String?, filePath: String?, propsId: Int, propsName: String)

    companion object {
        //common gift lru cache tag
        const val NORMAL_GIFT_LRU_TAG = "NORMAL_GIFT_LRU"

        //auto load gift lru cache tag
        const val AUTO_LOAD_GIFT_LRU_TAG = "AUTO_LOAD_GIFT_LRU"

        const val AUTO_LOAD_GIFT_LIST_KEY = "AUTO_LOAD_GIFT_LIST_KEY"

        const val ALL_GIFT_LRU_MAX_CACHE_SIZE_KEY = "ALL_GIFT_LRU_MAX_CACHE_SIZE_KEY"

        const val AUTO_LOAD_GIFT_LRU_MAX_CACHE_SIZE_KEY = "AUTO_LOAD_GIFT_LRU_MAX_CACHE_SIZE"
    }
}
