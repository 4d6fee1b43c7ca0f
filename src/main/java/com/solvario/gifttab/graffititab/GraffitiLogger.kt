/*
 * Adapts LogSink to the app's Logger by forwarding each level, including the error variant with a
 * throwable, unchanged. Code written against LogSink therefore lands in the same log.
 */
package com.solvario.gifttab.graffititab

import app.log.LogSink
import com.yy.mobile.util.log.Logger

class GraffitiLogger : LogSink {
    override fun d(tag: String, msg: String) {
        Logger.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Logger.e(tag, msg)
    }

    override fun e(tag: String, msg: String, error: Throwable) {
        Logger.e(tag, msg, error)
    }

    override fun i(tag: String, msg: String) {
        Logger.i(tag, msg)
    }

    override fun v(tag: String, msg: String) {
        Logger.v(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Logger.w(tag, msg)
    }
}
