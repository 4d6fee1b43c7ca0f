// Stand-in for the host app's click task runner (com.yy.mobile.plugin.ClickTaskRunner): runs a click's work on
// the main thread after the click has been handled.
package com.yy.mobile.plugin

import android.os.Handler
import android.os.Looper

class ClickTaskRunner private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun postClickTask(task: () -> Unit) {
        handler.post(task)
    }

    companion object {
        private val instance = ClickTaskRunner()

        @JvmStatic
        fun getInstance(): ClickTaskRunner = instance
    }
}
