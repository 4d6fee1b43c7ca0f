package teenager

import android.content.Context

/**
 * The host's teenager mode: whether it is on, and the dialog that tells the user a feature is
 * closed in it. The host app registers the implementation.
 */
interface DialogManager {

    fun getTeenagerModeOpenState(): Boolean

    fun showTeenagerModeLimitDialog(context: Context?)
}
