package statistic

/** A statistics event: its id and label. */
interface StatEvent {
    fun eventId(): String

    fun label(): String
}
