package analytics

import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

/**
 * An analytics event: its event id and label; report sends them, with the given properties, to
 * the app's statistics service.
 */
interface AnalyticsEvent {
    fun eventId(): String

    fun label(): String

    fun report(params: Map<String, Any>? = null) {
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic(eventId(), label(), params)
    }

    /** Reports the event with no properties. */
    fun send() = report()

    companion object {
        @JvmStatic
        fun send(event: AnalyticsEvent) {
            event.report()
        }

        @JvmStatic
        fun report(event: AnalyticsEvent) {
            event.report()
        }
    }
}
