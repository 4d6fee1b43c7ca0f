/*
 * Declares a callback that gets ExitDialogInfo plus confirm and cancel actions to run.
 */
package app.live.exitdialog

import com.duowan.mobile.basemedia.api.exitdiallog.ExitDialogInfo

interface ExitLiveListener {
    fun onShowExitLive(msg: ExitDialogInfo, okBlock: () -> Unit, cancelBlock: () -> Unit)
}
