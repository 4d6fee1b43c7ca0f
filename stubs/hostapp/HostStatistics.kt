// Stand-in for the host app's channel statistics reporter (wellato.ChannelWellatoReporter, of the
// host's statistics SDK): analytics are not rebuilt; the kinds of data reported are kept in memory,
// never sent.
package hostapp

import java.util.concurrent.CopyOnWriteArrayList
import wellato.ChannelWellatoReporter

object HostStatistics : ChannelWellatoReporter {
    val reported: MutableList<Int> = CopyOnWriteArrayList()

    override fun reportData(type: Int) {
        reported.add(type)
    }
}
