package rtc

/** Sets the real-time audio engine up and tears it down. */
interface DreamerRtcInitApi : RtcManager
