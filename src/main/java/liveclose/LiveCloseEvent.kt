package liveclose

/**
 * Posted when the live room page closes: whether it closed normally and how long it was open (ms).
 */
data class LiveCloseEvent(val isNormal: Boolean, val stayTime: Long)
