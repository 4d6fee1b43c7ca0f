/*
 * Default StaytimeReporter in which the begin, heartbeat and end calls for play and stay time all
 * return Unit, so any call order is accepted and nothing is reported.
 */
package flavor.dreamer.stub

import report.StaytimeReporter
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = StaytimeReporter::class)
internal class DefaultPlaytimeReporter : StaytimeReporter {

    override fun beginPlaytime() = Unit

    override fun doHeatBeat() = Unit

    override fun beginStaytime() = Unit

    override fun endStaytime() = Unit

    override fun endPlaytime() = Unit
}
