package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.yy.mobile.util.log.Logger

/**
 * Starts the plug-in's screens from a host activity. An intent that no activity resolves is
 * logged and dropped rather than crashing the caller.
 */
object ActivityStarter {
    private const val TAG = "ActivityStarter"

    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "startActivity failed: $intent", e)
        }
    }

    @JvmStatic
    fun start(context: Context, intent: Intent) = startActivity(context, intent)
}
