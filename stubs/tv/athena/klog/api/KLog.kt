// Stand-in for the athena log API (tv.athena.klog.api.KLog): writes to android.util.Log.
package tv.athena.klog.api

import android.util.Log

object KLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: () -> String) {
        Log.i(tag, message())
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
