/*
 * Declares a callback contract that takes a possibly null gift and tab, to handle, check or
 * intercept a gift selection.
 */
package com.solvario.giftlib.core.page

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum

interface GiftSelectHandler {
    fun onHandleGiftSelected(giftInfo: GiftShowInfo<*>?, giftTabEnum: GiftTabEnum?)

    fun check(giftInfo: GiftShowInfo<*>?, giftTabEnum: GiftTabEnum?)

    fun isInterceptor(giftInfo: GiftShowInfo<*>?, giftTabEnum: GiftTabEnum?): Boolean
}
