package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

/**
 * msg defaults to null and only goes to the base constructor; the dialog shows the resource
 * string, not msg.
 */
class WarnOpenMicResponse(
    code: Int,
    msg: String? = null
) : OpenMicResponse(code, msg) {

    override fun showError() {
        LogInjectManager.info("Inject_OpenMicWarnResponse", arrayOf<Any?>("showError"))
        // A null current activity leaves nothing to host the dialog, so the base showError runs.
        GlobleActivityManager.currentActivity?.let {
            DialogManager(it).showOkDialog(
                it.getString(R.string.open_mic_ignore_msg),
                null
            )
        } ?: super.showError()
    }
}
