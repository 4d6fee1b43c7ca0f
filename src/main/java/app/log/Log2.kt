/*
 * Every caller shares the single mutable delegate, so assigning another LogSink redirects all
 * later log calls at once.
 */
package app.log

/**
 * 转发到 [delegate] 的日志入口，delegate 为 null 时不输出
 */
object Log2 : LogSink {
    /**
     * Starts as AndroidLogSink, so output goes to android.util.Log until reassigned.
     */
    var delegate: LogSink? = AndroidLogSink()

    override fun d(tag: String, msg: String) {
        delegate?.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        delegate?.e(tag, msg)
    }

    override fun e(tag: String, msg: String, error: Throwable) {
        delegate?.e(tag, msg, error)
    }

    override fun i(tag: String, msg: String) {
        delegate?.i(tag, msg)
    }

    override fun v(tag: String, msg: String) {
        delegate?.v(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        delegate?.w(tag, msg)
    }
}
