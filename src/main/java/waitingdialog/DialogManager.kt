package waitingdialog

import android.app.Dialog

/**
 * The waiting dialog shown while the app goes to a channel; dismissWaitingDialog closes the one
 * showing, if any.
 */
object DialogManager {

    /** The waiting dialog now showing. */
    @JvmStatic
    var waitingDialog: Dialog? = null

    @JvmStatic
    fun dismissWaitingDialog() {
        waitingDialog?.takeIf { it.isShowing }?.dismiss()
        waitingDialog = null
    }
}
