// Stand-in for the host's default request monitor (com.yy.mobile.repository.DefaultRequestMonitor):
// logs each request's end to android.util.Log.
package com.yy.mobile.repository

import android.util.Log

object DefaultRequestMonitor : RequestMonitor {
    override fun onRequestEnd(name: String, costMillis: Long, error: Throwable?) {
        if (error == null) {
            Log.i("RequestMonitor", "$name done in ${costMillis}ms")
        } else {
            Log.w("RequestMonitor", "$name failed after ${costMillis}ms", error)
        }
    }
}
