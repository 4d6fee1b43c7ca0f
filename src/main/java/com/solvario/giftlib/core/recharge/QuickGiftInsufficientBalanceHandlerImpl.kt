/*
 * Shows the insufficient-balance dialog for a quick gift, but only after a host object from
 * ServiceLocator is found to be active and not finishing, and it supplies both an activity and a
 * dialog manager. If any check fails, it logs a warning with the reason and returns without
 * showing anything.
 */
package com.solvario.giftlib.core.recharge

import ServiceLocator2.ServiceLocator
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.ui.GalraTraHost as GameTypeRange
import com.yy.mobile.util.log.Logger

/**
 * 快捷送礼余额不足处理实现。
 */
@DartsRegister(dependent = QuickGiftInsufficientBalanceHandler::class, lazyLoad = false)
class QuickGiftInsufficientBalanceHandlerImpl : QuickGiftInsufficientBalanceHandler {
    companion object {
        private const val LOG_TAG = "QuickGiftInsufficientBalanceHandlerImpl"
    }

    override fun showInsufficientBalance(
        giftId: Int?,
        message: String?,
        okLabel: String?,
        currentRoomType: RoomType
    ) {
        val dialogCompat = ServiceLocator.get(GameTypeRange::class.java)
        // A missing, inactive or finishing host ends the call here, before its activity or dialog
        // manager is read.
        if (dialogCompat == null || !dialogCompat.isActive || dialogCompat.isFinishing) {
            Logger.w(LOG_TAG, "showInsufficientBalance skip: dialogCompat invalid")
            return
        }

        val activity = dialogCompat.activity
        val dialogManager = dialogCompat.getDialogManager(activity)
        // Both values are checked together, so a null in either logs both values and skips the
        // dialog.
        if (activity == null || dialogManager == null) {
            Logger.w(
                LOG_TAG,
                "showInsufficientBalance skip: activity=$activity dialogManager=$dialogManager"
            )
            return
        }

        Logger.d(
            LOG_TAG,
            "showInsufficientBalance giftId=$giftId roomType=$currentRoomType activity=${activity.javaClass.simpleName}"
        )
        // The gift id, message, label and room type are passed to the dialog unchanged, so null
        // values stay null.
        InsufficientBalanceDialog(activity, dialogManager).show(
            giftId = giftId,
            message = message,
            okLabel = okLabel,
            currentRoomType = currentRoomType
        )
    }
}
