/*
 * Shows gift-send failure follow-ups. One is a real-name prompt dialog whose buttons depend on the
 * platform mask type. The other is a risk-verification page, opened in a centered window, for a
 * given risk record id.
 */
package com.solvario.giftlib.core.error

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import camera.CameraTakePhotoApi
import android.content.Context
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomUtils
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

object SenderVerifyCode {

    /**
     * 如果是实名制的，要给个弹窗去
     *
     */
    fun showGotoRealNameDialog(context: Context?, failMessage: String?) {
        // Without a context no dialog can be built, so the message falls back to a toast, or
        // nothing when it is null.
        if (context == null) {
            if (failMessage != null) {
                ToastUtil.show(failMessage)
            }
            return
        }
        // Only the YOMI mask type offers the "去实名" button, which opens real-name auth when a
        // CameraTakePhotoApi service exists; other types get a single dismiss button. Both dialogs
        // use default text when failMessage is null.
        if (PlatformUtil.getMaskType() == MaskType.YOMI) {
            val dialog = DialogManager(context)
            dialog.showOkCancelDialog(
                "送礼失败",
                failMessage?:"您的账户暂未进行实名认证",
                "去实名",
                "我知道了",
                true, object : DialogCallbacks.OkCancelCallback {
                    override fun onCancel() {
                    }

                    override fun onOk() {
                        DartsApi.getDartsNullable(CameraTakePhotoApi::class.java)?.toRealNameAuth(context)
                    }
                })
        } else {
            val dialog = DialogManager(context)
            dialog.showOkDialog("送礼失败", failMessage?:"您的账户暂未进行实名认证", true, "我知道了", object : DialogCallbacks.OkCallback {
                override fun onOk() {
                }
            })
        }
    }

    fun startVerifyCode(expandRiskId: Long) {
        // The production URI setting picks the live risk page, and any other setting uses the test
        // page with debug=1. The id is appended as record_id, so id 42 gives record_id=42.
        val url: String = if (Env.UriSetting.Product === Env.getInstance().getUriSetting()) {
            "https://risk.example/risk-modal/index.html?record_id=" + expandRiskId + "&app_scene=1&app_webmode=10&mode=mobile"
        } else {
            "https://risk-test.example/risk-modal/index.html?record_id=" + expandRiskId +
                "&app_scene=1&app_webmode=10&mode=mobile&debug=1"
        }
        RoomUtils.openWindow(url, WinType.Center.getType(), 1F, 0.3F, cancelable = true)
    }
}
