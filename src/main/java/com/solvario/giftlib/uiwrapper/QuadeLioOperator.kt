/*
 * Declares the panel operations: showing and hiding with optional listeners, a show-state query,
 * tab and gift selection, and rebuilding the tabs.
 */
package com.solvario.giftlib.uiwrapper

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum

interface QuadeLioOperator {

    /**
     * By default this opens tab 0 with selectedGiftId -1, no countdown start time, no listener and
     * the source GIFT.
     */
    fun show(tab: Int = 0,
             selectedGiftId: Long = -1,
             countDownStartTime: String? = null,
             lister: QuadeLioComponent.QuadeLioShowListener? = null,
             from: QuadeLioComponent.Companion.FROM = QuadeLioComponent.Companion.FROM.GIFT)

    fun hide(lister: QuadeLioComponent.QuadeLioHideListener? = null)

    fun isShow(): Boolean

    /**
     * Tab changes can be reported either by enum value or by position, through this overload or
     * the next.
     */
    fun onTabChanged(tabEnum: GiftTabEnum)

    fun onTabChanged(position: Int)

    fun onSelectedGift(info: GiftShowInfo<*>)

    fun rebuildTabComponent()

    fun onSelectedTab(position: Int)
}
