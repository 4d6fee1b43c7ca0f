/*
 * Handles an OK/cancel dialog: OK opens real-name authentication from the given activity, and
 * cancel shows a toast saying opening the mic failed.
 */
package com.yy.common.meltavo.biz.core

import android.app.Activity
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import camera.CameraTakePhotoApi as DialogService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class GotoRealNameListener(private val activity: Activity) : DialogCallbacks.OkCancelListener {
    override fun onCancel() {
        ToastUtil.showToast("开麦失败")
    }

    override fun onOk() {
        // If DartsApi finds no service, OK does nothing.
        DartsApi.getDartsNullable(DialogService::class.java)
            ?.toRealNameAuth(activity)
    }

}
