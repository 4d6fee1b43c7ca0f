/*
 * Implements RiskLogger by sending each call to two sinks. The first is a LogInjectManager.info
 * record tagged Inject_RLog with the level name, and the second is the Logger method of the same
 * level. Every override keeps that order and passes its arguments through unchanged.
 */
package app.risk

import app.risk.api.RiskLogger
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

class LogInjectLogger : RiskLogger {
    override fun debug(obj: Any?, msg: String?) {
        // The level string is fixed per method, so the injected record always names the same level
        // as the Logger call below.
        LogInjectManager.info("Inject_RLog", "debug", obj, msg)
        Logger.debug(obj, msg)
    }

    /**
     * The throwable goes to both sinks, and a null t is passed on as is.
     */
    override fun debug(obj: Any?, msg: String?, t: Throwable?) {
        LogInjectManager.info("Inject_RLog", "debug", obj, msg, t)
        Logger.debug(obj, msg, t)
    }

    override fun debug(obj: Any?, format: String?, vararg args: Any) {
        // Here args reaches LogInjectManager as a single array value, while Logger below receives
        // it spread with *.
        LogInjectManager.info("Inject_RLog", "debug", obj, format, args)
        Logger.debug(obj, format, *args)
    }

    override fun error(obj: Any?, msg: String?, t: Throwable?) {
        LogInjectManager.info("Inject_RLog", "error", obj, msg, t)
        Logger.error(obj, msg, t)
    }

    override fun error(obj: Any?, format: String?, vararg args: Any) {
        // Same split as the debug format overload: the array is passed whole first, then spread
        // for Logger.
        LogInjectManager.info("Inject_RLog", "error", obj, format, args)
        Logger.error(obj, format, *args)
    }

    override fun info(obj: Any?, msg: String?) {
        LogInjectManager.info("Inject_RLog", "info", obj, msg)
        Logger.info(obj, msg)
    }

    override fun info(obj: Any?, format: String?, vararg args: Any) {
        LogInjectManager.info("Inject_RLog", "info", obj, format, args)
        Logger.info(obj, format, *args)
    }

    override fun verbose(obj: Any?, msg: String?) {
        LogInjectManager.info("Inject_RLog", "verbose", obj, msg)
        Logger.verbose(obj, msg)
    }

    override fun verbose(obj: Any?, format: String?, vararg args: Any) {
        LogInjectManager.info("Inject_RLog", "verbose", obj, format, args)
        Logger.verbose(obj, format, *args)
    }

    override fun warn(obj: Any?, msg: String?) {
        LogInjectManager.info("Inject_RLog", "warn", obj, msg)
        Logger.warn(obj, msg)
    }

    override fun warn(obj: Any?, format: String?, vararg args: Any) {
        LogInjectManager.info("Inject_RLog", "warn", obj, format, args)
        Logger.warn(obj, format, *args)
    }
}
