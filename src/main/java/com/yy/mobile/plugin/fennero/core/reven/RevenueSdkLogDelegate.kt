/*
 * Routes the revenue SDK's IRLogDelegate logging onto the app's Logger, so SDK debug, info,
 * verbose, warn and error output goes to the same log as the rest of the app. Each override hands
 * its tag, message and arguments or throwable straight to the matching Logger method, with no
 * filtering or formatting of its own.
 */
package com.yy.mobile.plugin.fennero.core.reven

import com.yy.mobile.util.log.Logger
import tv.athena.gift.base.baseapi.log.IRLogDelegate

class RevenueSdkLogDelegate : IRLogDelegate {
    override fun debug(tag: Any?, msg: String?) {
        Logger.debug(tag, msg)
    }

    override fun debug(tag: Any?, msg: String?, vararg args: Any?) {
        // The spread operator passes args to Logger as separate varargs rather than as a single
        // array argument.
        Logger.debug(tag, msg, *args)
    }

    override fun debug(tag: Any?, msg: String?, tr: Throwable?) {
        Logger.debug(tag, msg, tr)
    }

    override fun error(tag: Any?, msg: String?, tr: Throwable?) {
        Logger.error(tag, msg, tr)
    }

    override fun error(tag: Any?, msg: String?, vararg args: Any?) {
        Logger.error(tag, msg, *args)
    }

    override fun info(tag: Any?, msg: String?) {
        Logger.info(tag, msg)
    }

    override fun info(tag: Any?, msg: String?, vararg args: Any?) {
        Logger.info(tag, msg, *args)
    }

    override fun verbose(tag: Any?, msg: String?) {
        Logger.verbose(tag, msg)
    }

    override fun verbose(tag: Any?, msg: String?, vararg args: Any?) {
        Logger.verbose(tag, msg, *args)
    }

    override fun warn(tag: Any?, msg: String?) {
        Logger.warn(tag, msg)
    }

    override fun warn(tag: Any?, msg: String?, vararg args: Any?) {
        Logger.warn(tag, msg, *args)
    }
}
