package channelstats

import ServiceLocator2.ServiceLocator

/**
 * Reports the statistics of the channel just joined.
 */
interface ChannelStatsService {
    fun reportStats()

    /** Reports through the registered service, if there is one. */
    object Holder {
        @JvmStatic
        fun reportStats() {
            ServiceLocator.get(ChannelStatsService::class.java)?.reportStats()
        }
    }
}
