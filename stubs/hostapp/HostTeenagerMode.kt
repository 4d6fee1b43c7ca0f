// Stand-in for the host app's teenager mode (teenager.DialogManager): off until the host (or a test)
// turns it on with setOpen; its limit dialog is a toast that the feature is closed.
package hostapp

import android.content.Context
import android.widget.Toast

object HostTeenagerMode : teenager.DialogManager {
    @Volatile
    private var open = false

    @JvmStatic
    fun setOpen(value: Boolean) {
        open = value
    }

    override fun getTeenagerModeOpenState(): Boolean = open

    override fun showTeenagerModeLimitDialog(context: Context?) {
        context ?: return
        Toast.makeText(context, "Closed in teenager mode", Toast.LENGTH_SHORT).show()
    }
}
