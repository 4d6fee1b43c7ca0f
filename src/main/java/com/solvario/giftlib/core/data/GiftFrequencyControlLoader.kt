/*
 * Throttles full gift-list loads by remembering only the last accepted parameters and the time of
 * the last forwarded request. A call whose parameters isSameParams matches against that stored set
 * fails at once with code 0 if it comes within intervalMs. Any other call is passed to
 * giftService.
 */
package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

/**
 * 相同请求参数，3s内最多只允许一次请求
 */
class GiftFrequencyControlLoader(private val giftService: IGiftService, private val intervalMs: Long = 3 * 1000) : GiftAllLoader {
    /**
     * Time of the last forwarded request; a rejected call does not move it, so the window counts
     * from the last accepted load.
     */
    private var lastLoadTime: Long = 0
    /**
     * Only one parameter set is kept, so a call judged different replaces it and is never
     * throttled.
     */
    private var lastParam: LoadAllGiftParam? = null

    override fun loadAllGift(param: LoadAllGiftParam, callback: IGiftRequestCallback<LoadAllGiftResult>) {
        val shouldThrottle = param.isSameParams(lastParam)
        if (shouldThrottle) {
            val currentTime = System.currentTimeMillis()
            // With intervalMs 3000 and the last load at 1000, a matching call at 3500 is rejected
            // (2500 < 3000), while one at 4000 passes (3000 is not below 3000).
            if (currentTime - lastLoadTime < intervalMs) {
                // 直接回调失败
                callback.onFail(
                    0,
                    GiftFailReason(
                        "0",
                        "业务返回，3s内发起相同参数请求，被忽略",
                        null
                    )
                )
                // Returning here means giftService is not called and the caller gets only this
                // onFail.
                return
            }
            lastLoadTime = System.currentTimeMillis()
        } else {
            // 不需要节流，直接更新时间和参数
            lastLoadTime = System.currentTimeMillis()
            lastParam = param
        }
        // Both paths reach this line only after lastLoadTime is refreshed, so the next matching
        // call is measured from now.
        giftService.loadAllGift(param, callback)
    }
}
