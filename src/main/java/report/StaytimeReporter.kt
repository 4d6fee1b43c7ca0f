package report

/** Reports how long the user plays and stays in a channel, with heartbeats between. */
interface StaytimeReporter {
    fun beginPlaytime()

    fun doHeatBeat()

    fun beginStaytime()

    fun endStaytime()

    fun endPlaytime()
}
