/*
 * Declares one asynchronous call for loading the full gift list, with results reported through a
 * typed request callback.
 */
package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

interface GiftAllLoader {
    fun loadAllGift(param: LoadAllGiftParam, callback: IGiftRequestCallback<LoadAllGiftResult>)
}
