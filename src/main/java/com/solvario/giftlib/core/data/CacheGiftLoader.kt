/*
 * Decorator over another GiftAllLoader that logs each loadAllGift request and forwards it to the
 * wrapped loader.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

class CacheGiftLoader(private val giftLoader: GiftAllLoader) :
    GiftAllLoader {

    override fun loadAllGift(
        param: LoadAllGiftParam,
        callback: IGiftRequestCallback<LoadAllGiftResult>
    ) {
        LogInjectManager.info("Inject_GiftCacheLoader", "loadAllGift", param, callback)
        // The wrapped loader gets the original param unchanged. Only the callback is replaced, by
        // one built from GiftCacheResultRepository, the param and the caller's callback.
        giftLoader.loadAllGift(param,
            CacheGiftRequestCallback(GiftCacheResultRepository, param,callback))
    }
}
