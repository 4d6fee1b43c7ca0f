// Stand-in for the host app's main thread helper (com.yy.dreamer.utils.MainThreads).
package com.yy.dreamer.utils

import android.os.Looper

object MainThreads {
    @JvmStatic
    fun getLooper(): Looper = Looper.getMainLooper()

    @JvmStatic
    fun mainHandler(): Looper = Looper.getMainLooper()
}
