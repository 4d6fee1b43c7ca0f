package channelsource

import com.yy.mobile.util.log.Logger

/**
 * Keeps the path by which the user came into the current channel, as reported by the pages on
 * the way, and logs each step.
 */
object ChannelSourceTracker {
    private const val TAG = "ChannelSourceTracker"

    @Volatile
    @JvmStatic
    var lastSource: String = ""
        private set

    @JvmStatic
    fun report(source: String) {
        lastSource = source
        Logger.info(TAG, "report source:$source")
    }
}
