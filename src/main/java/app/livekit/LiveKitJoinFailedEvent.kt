package app.livekit

/**
 * Posted when the live kit failed to join the channel's media session.
 */
class LiveKitJoinFailedEvent @JvmOverloads constructor(val code: Int = 0, val message: String? = null) {
    override fun toString(): String = "LiveKitJoinFailedEvent(code=$code, message=$message)"
}
