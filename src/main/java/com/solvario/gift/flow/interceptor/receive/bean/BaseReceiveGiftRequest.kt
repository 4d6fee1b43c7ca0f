/*
 * Abstract request for a received gift: subclasses supply the gift and its count, and the base
 * class checks the gift against a combo blacklist.
 */
package com.solvario.gift.flow.interceptor.receive.bean

import androidx.annotation.Keep
import com.solvario.giftlib.core.data.GiftFetchApi
import com.yy.android.sniper.api.darts.DartsApi
import tv.athena.gift.core.giftapi.bean.GiftInfo

@Keep
abstract class BaseReceiveGiftRequest {
    abstract fun getGiftCount(): Int

    abstract fun getGiftInfo(): GiftInfo

    fun isComboBlackList(): Boolean {
        // If no GiftFetchApi instance is available, this returns false; the gift's propsId is
        // passed as a string.
        return DartsApi.getDartsNullable(GiftFetchApi::class.java)
            ?.isComboBlackListGift(getGiftInfo().propsId.toString()) ?: false
    }
}
