/*
 * Registers a fallback PlaytimeReporter that keeps no state, so every begin, end and heartbeat
 * call is a no-op and nothing is timed.
 */
package app.defaults

import app.live.statistic.PlaytimeReporter
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = PlaytimeReporter::class)
class PlaytimeStatsDefault: PlaytimeReporter {
    override fun beginPlaytime() {
    }

    override fun endPlaytime() {
    }

    override fun beginStaytime() {
    }

    override fun endStaytime() {
    }

    override fun doHeatBeat() {
    }
}
