package channelevent

/**
 * Posted when a user becomes the first on the mic queue.
 */
class FirstAddMicEvent(private val uid: Long) {
    fun getUid(): Long = uid
}
