package channelevent

/**
 * Posted when the first mic's time stops counting: the time the first mic has been held.
 */
class FirstMicStopUpdateClockEvent(private val joinTopMicInterval: Long) {
    fun getJoinTopMicInterval(): Long = joinTopMicInterval
}
