package channelevent

/**
 * Posted when an admin turns mic control on or off in the channel: whether it is on, when, and
 * by which admin.
 */
class ControlMicEvent(private val controlMic: Boolean, private val time: Long, private val adminUid: Long) {
    fun isControlMic(): Boolean = controlMic
    fun getTime(): Long = time
    fun getAdminUid(): Long = adminUid
}
