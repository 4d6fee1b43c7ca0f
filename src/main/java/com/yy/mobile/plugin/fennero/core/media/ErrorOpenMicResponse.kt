/*
 * Shows this response's error as an OK-only dialog on the current activity, after logging the
 * call.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

class ErrorOpenMicResponse(code: Int) : OpenMicResponse(code) {

    override fun showError() {
        LogInjectManager.info("Inject_OpenMicIgnoreResponse", arrayOf<Any?>("showError"))
        // With no current activity there is no context for a dialog, so the elvis branch uses the
        // base showError.
        GlobleActivityManager.currentActivity?.let {
            DialogManager(it).showOkDialog(
                it.getString(R.string.open_mic_ignore_msg),
                null
            )
        } ?: super.showError()
    }
}
