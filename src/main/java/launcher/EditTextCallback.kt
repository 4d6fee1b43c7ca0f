package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the plug-in's activities from a context: an activity starts them in its own task, any
 * other context in a new one. Nothing starts without a context.
 */
object EditTextCallback {

    @JvmStatic
    fun startActivity(context: Context?, intent: Intent) {
        if (context == null) return
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun launchActivity(context: Context?, intent: Intent) = startActivity(context, intent)

    @JvmStatic
    fun start(context: Context?, intent: Intent) = startActivity(context, intent)
}
