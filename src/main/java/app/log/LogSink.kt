/*
 * Declares the level methods d, e, i, v and w, with e also taking a Throwable.
 */
package app.log

interface LogSink {
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun e(tag: String, msg: String, error: Throwable)
    fun i(tag: String, msg: String)
    fun v(tag: String, msg: String)
    fun w(tag: String, msg: String)
}
