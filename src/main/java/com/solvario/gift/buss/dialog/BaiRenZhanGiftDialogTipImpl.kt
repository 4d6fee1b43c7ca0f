/*
 * Shows a titled message dialog with one fixed acknowledgement button, whose tap is forwarded to
 * GiftDialogOption.onDialogOk. Show and hide are both posted to a main-looper Handler, so they run
 * on the UI thread in the order they were called.
 */
package com.solvario.gift.buss.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

@DartsRegister(dependent = GiftTitleDialogTip::class)
class BaiRenZhanGiftDialogTipImpl : GiftTitleDialogTip {
    private var dialogManager: DialogManager? = null
    private var mainHandler = Handler(Looper.getMainLooper())

    override fun onShowDialogTip(
        activity: Activity,
        title: String,
        content: String,
        option: GiftDialogOption
    ) {
        mainHandler.post {
            Logger.info("ZwBaiRenZhanGiftDialogTipImpl", "onShowDialogTip")
            // Each call closes the previous dialog, then makes a new manager kept in the field.
            // hideDialogTip reaches only that dialog.
            dialogManager?.dismissDialog()
            dialogManager = DialogManager(activity)
            // The !! follows the assignment inside the same main-thread task, so the field cannot
            // be null here.
            dialogManager!!.showOkAndLabelDialog(
                title,
                content,
                "知道了",
                false,
                object : DialogCallbacks.OkCallback {
                    override fun onOk() {
                        option.onDialogOk()
                    }
                }
            )
        }
    }

    override fun hideDialogTip() {
        mainHandler.post {
            // The field stays set after this, so the next onShowDialogTip dismisses this same
            // manager again before replacing it.
            dialogManager?.dismissDialog()
        }
    }
}
