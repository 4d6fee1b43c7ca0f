/*
 * Handles the follow-ups to a failed send that need the user to act: a real-name prompt and a risk
 * verification page. showGotoRealNameDialog picks a dialog by mask type and attaches one of the
 * two nested callbacks. startVerifyCode opens a web page for a given risk id in a centered room
 * window.
 */
package com.solvario.giftlib.core.error

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import camera.CameraTakePhotoApi as PhotoPicker
import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.consts.Env
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomWindowUtils
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskUtil
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

object GiftVerifyCodeHelper {

    /**
     * Without a context, only the message is toasted, and nothing is shown if the message is also
     * null. The YOMI mask gets an OK/cancel dialog whose OK leads to real-name auth; any other
     * mask gets an OK-only dialog. A null message falls back to a fixed real-name text.
     */
    fun showGotoRealNameDialog(context: Context?, errorMessage: String?) {
        LogInjectManager.info(
            "Inject_SenderVerifyCode",
            arrayOf<Any?>("showGotoRealNameDialog", context, errorMessage)
        )
        if (context == null) {
            if (errorMessage != null) {
                ToastUtil.show(errorMessage)
            }
            return
        }

        if (MaskUtil.getMaskType() == MaskType.YOMI) {
            DialogManager(context).showOkCancelDialog(
                "送礼失败", errorMessage ?: "您的账户暂未进行实名认证", "去实名",
                "我知道了", true, RealNameDialogCallback(context)
            )
        } else {
            DialogManager(context).showOkDialog(
                "送礼失败", errorMessage ?: "您的账户暂未进行实名认证",
                true, "我知道了", RealNameDialogOkListener()
            )
        }
    }

    /**
     * riskId goes into the record_id query parameter. The production page is used only when
     * Env.current.product equals the product setting; every other environment gets the test page
     * with debug=1.
     */
    fun startVerifyCode(riskId: Long) {
        LogInjectManager.info("Inject_SenderVerifyCode", arrayOf<Any?>("startVerifyCode", riskId))
        val url = if (Env.current.product == Env.UriSetting.Product) {
            "https://risk-check.example/risk-modal/index.html?record_id=$riskId&app_scene=1&app_webmode=10&mode=mobile"
        } else {
            "https://risk-check-test.example/risk-modal/index.html?record_id=$riskId&app_scene=1&app_webmode=10&mode=mobile&debug=1"
        }
        RoomWindowUtils.show(
            url,
            WinType.Center.type,
            1f,
            0.3F,
            cancelable = true
        )
    }

    /**
     * OK listener for the OK-only dialog; it only logs.
     */
    class RealNameDialogOkListener : DialogCallbacks.ConfirmCallback {
        override fun onOk() {
            LogInjectManager.info(
                "Inject_SenderVerifyCode\$showGotoRealNameDialog\$3",
                arrayOf<Any?>("onOk")
            )
        }
    }

    /**
     * Keeps the dialog's context so OK can open real-name auth through the PhotoPicker Darts
     * implementation; cancel only logs.
     */
    class RealNameDialogCallback(private val context: Context) :
        DialogCallbacks.ConfirmCancelCallback {
        override fun onOk() {
            LogInjectManager.info(
                "Inject_SenderVerifyCode\$showGotoRealNameDialog\$2",
                arrayOf<Any?>("onOk")
            )
            (DartsApi.getDartsNullable(
                PhotoPicker::class.java
            ) as PhotoPicker
                    ).toRealNameAuth(context)
        }

        override fun onCancel() {
            LogInjectManager.info(
                "Inject_SenderVerifyCode\$showGotoRealNameDialog\$2",
                arrayOf<Any?>("onCancel")
            )
        }
    }
}
