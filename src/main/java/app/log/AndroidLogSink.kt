/*
 * Implements LogSink by passing each call unchanged to android.util.Log at the matching level. It
 * is the sink that Log2 starts with as its delegate.
 */
package app.log

import android.util.Log

class AndroidLogSink : LogSink {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun e(tag: String, msg: String, error: Throwable) {
        Log.e(tag, msg, error)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
