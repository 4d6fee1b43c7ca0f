/*
 * Response that carries only a code; showError opens an OK dialog with the
 * check-network-or-restart text on the current activity, and falls back to the base toast when
 * there is none.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager

class MicErrorDialogResponse constructor(code: Int) : OpenMicResponse(code, null) {


    override fun showError() {
        GlobleActivityManager.getCurrentActivity()?.let {
            DialogManager(it).showOkDialog(it.getString(R.string.check_network_or_restart),null)
        } ?: super.showError()
    }

}
