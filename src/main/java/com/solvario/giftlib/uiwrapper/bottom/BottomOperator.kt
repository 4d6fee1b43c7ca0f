/*
 * Contract the bottom gift-panel bar uses to send gifts and gate tab-specific controls.
 */
package com.solvario.giftlib.uiwrapper.bottom

import com.solvario.giftlib.core.bean.GiftTabEnum

interface BottomOperator {

    fun onSendGift()
    fun sendBtnEnable(tab: GiftTabEnum): Boolean
    fun isShowNumContainer(tab: GiftTabEnum): Boolean
}
