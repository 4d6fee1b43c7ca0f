/*
 * Open-mic failure response whose error display shows an OK dialog with the Bluetooth failure tip
 * on the current activity, or falls back to the inherited display when no activity exists.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

class InterceptFailure(code: Int, msg: String? = null) : OpenMicResponse(code, msg) {

    override fun showError() {
        GlobleActivityManager.currentActivity?.let {
            DialogManager(it).showOkDialog(it.getString(R.string.kl_bluetooth_service_failed_tips), null)
        } ?: let {
            super.showError()
        }
    }
}
