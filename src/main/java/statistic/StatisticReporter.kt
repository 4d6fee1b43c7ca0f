package statistic

/**
 * The app's event statistics service, looked up by this type: an event id and label, with the
 * event's properties or the report's property object, and the device id the reports carry.
 */
interface StatisticReporter {

    fun getHdid(): String?

    fun sendEventStatistic(eventId: String?, label: String?)

    fun sendEventStatistic(eventId: String?, label: String?, properties: Map<String, Any?>?)

    /** Reports the event's label for the user, with the report's property object. */
    fun sendEventStatistic(uid: Long, eventId: String?, label: String?, property: Any?)
}
