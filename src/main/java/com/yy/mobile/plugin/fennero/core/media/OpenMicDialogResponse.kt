/*
 * Shows errors as an OK dialog with the open-mic-not-allowed text on the current activity.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

class OpenMicDialogResponse(code: Int, msg: String ? = null) : OpenMicResponse(code, msg){

    override fun showError() {
        // With no current activity, this falls back to the parent's error display.
        GlobleActivityManager.getCurrentActivity()?.let {
            DialogManager(it).showOkDialog(it.getString(R.string.open_mic_not_allowed), null)
        }?: kotlin.run { super.showError() }
    }
}
