/*
 * Contract exposing the currently selected gift, possibly null, and an exclude-all-mic flag.
 */
package com.solvario.giftlib.core.num

import com.solvario.giftlib.core.bean.GiftShowInfo

interface GiftSelectionProvider {

    fun getCurSelectedGiftInfo(): GiftShowInfo<*>?

    fun isExcludeAllMic(): Boolean
}
