/*
 * Wraps a gift-list callback so that a cached result for the same request reaches the caller
 * first. The network result is then passed on only if it differs from that cached result. On
 * failure, a per-channel cache is used as a fallback. Because construction can already call
 * callback.onSuccess, the caller may get two success calls for one request. Every non-null result
 * is written back to GiftCacheResultRepository.
 */
package com.solvario.giftlib.core.data

import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

class CacheGiftRequestCallback(
    private val cacheRepo: GiftCacheResultRepository,
    private val param: LoadAllGiftParam,
    private val callback: IGiftRequestCallback<LoadAllGiftResult>
) : IGiftRequestCallback<LoadAllGiftResult> {
    /**
     * 从数据仓库中获取上一次的数据，存在时先行回调
     */
    private val cachedResult: LoadAllGiftResult? = cacheRepo.loadGiftResult(param)?.apply {
        // This runs during construction, before the wrapped request has even started.
        callback.onSuccess(this)
    }

    fun handleResult(result: LoadAllGiftResult?) {
        // The fresh result is suppressed only when a cached result exists and isSameResult accepts
        // it; in every other case the elvis branch delivers it.
        cachedResult?.takeIf {
            it.isSameResult(
                result
            )
        }?.let {
            Logger.warn(
                "GiftServiceProxy",
                "返回的数据与缓存一致，防止礼物列表闪，先在这里拦截"
            )
        } ?: callback.onSuccess(result)
        // Null results are still delivered but never stored, so the cache keeps the last non-null
        // list.
        result?.let {
            cacheRepo.saveGiftResult(param, it)
        }
    }

    override fun onFail(code: Int, result: GiftFailReason) {
        // The fallback reads the sid/ssid LRU cache, not the appId/channelId map used at
        // construction.
        val cacheResult = cacheRepo.loadChannelCache(param.sid, param.ssid)
        if (cacheResult != null) {
            Logger.warn(
                "GiftServiceProxy",
                "loadAllGift failed code:$code, result:$result, use last gift data"
            )
            callback.onSuccess(cacheResult)
        } else {
            callback.onFail(code, result)
        }
    }

    override fun onSuccess(result: LoadAllGiftResult?) {
        handleResult(result)
    }

}
