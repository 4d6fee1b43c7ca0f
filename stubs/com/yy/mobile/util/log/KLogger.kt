// Stand-in for the host's tagged logger (com.yy.mobile.util.log.KLogger): lazy messages written
// to android.util.Log under the logger's tag.
package com.yy.mobile.util.log

import android.util.Log

class KLogger(private val tag: String) {
    fun debugLog(message: () -> String) {
        Log.d(tag, message())
    }

    fun warn(message: () -> String) {
        Log.w(tag, message())
    }

    fun error(message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }
}
