/*
 * Decorates another GiftAllLoader. Each call is passed through with the same param, but the
 * callback is wrapped in a CacheGiftRequestCallback.
 */
package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

/**
 * 对加载礼物请求进行代理包装，返回最新的礼物信息缓存数据
 */
class GiftCacheLoader(private val giftLoader: GiftAllLoader) : GiftAllLoader {

    /**
     * 加载礼物跨Wrapper，主要用于缓存上一次的数据
     *
     * @param param     获取礼物信息请求参数
     * @param callback  获取礼物列表接口回调
     */
    override fun loadAllGift(
        param: LoadAllGiftParam, callback: IGiftRequestCallback<LoadAllGiftResult>
    ) {
        // Building the wrapper may already report cached data before giftLoader is called.
        giftLoader.loadAllGift(param, CacheGiftRequestCallback(
            GiftCacheResultRepository,
            param,
            callback
        ))
    }

}
