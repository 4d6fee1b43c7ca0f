/*
 * Reacts to a confirmation dialog's two buttons: cancel shows the open_mic_failed toast, and
 * confirm starts real-name authentication through a service looked up by class, using the stored
 * context.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.content.Context

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import camera.CameraTakePhotoApi as CustomServiceProvider

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

class RealNameAuthDialogListener(private val context: Context) : DialogHost.ConfirmListener {

    override fun onCancel() {
        ToastUtil.show(R.string.open_mic_failed)
    }

    override fun onOk() {
        // The service is looked up again on every confirm rather than kept in a field.
        DartsApi.getDartsNullable(CustomServiceProvider::class.java).toRealNameAuth(context)
    }
}
