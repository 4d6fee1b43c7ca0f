package trace

import com.yy.mobile.util.log.Logger

/** Keeps the page the user is on for the trace logs. */
object TraceManager {

    @JvmField
    val logger = PageLogger()

    class PageLogger {
        /** The page shown now ("" when none). */
        var page: String = ""
            set(value) {
                field = value
                Logger.info("TraceManager", "page: $value")
            }
    }
}
