package com.solvario.giftlib.core.recharge

import com.duowan.mobile.dispatcher.model.RoomType

/**
 * Shows the insufficient-balance prompt of a quick gift send (the recharge dialog of the gift's
 * currency) on the current host activity.
 */
interface QuickGiftInsufficientBalanceHandler {
    fun showInsufficientBalance(giftId: Int?, message: String?, okLabel: String?, currentRoomType: RoomType)
}
