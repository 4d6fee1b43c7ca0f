package rtc

/** Tears down the real-time audio engine. */
interface RtcManager {
    fun destroyRtc()
}
