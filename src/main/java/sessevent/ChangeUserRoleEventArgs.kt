package sessevent

/**
 * A user's role in the channel changed: who (uid), in which channel, the new role, how (opt: 1 up,
 * 2 down, 3 changed) and by whom (operatorUid). rolesChangeEvent, when the change came as a roles
 * update, holds the old role, the new role and whether the user went up.
 */
class ChangeUserRoleEventArgs(
    val topSid: Long,
    val sid: Long,
    val uid: Long,
    val role: Int,
    val opt: Int,
    val operatorUid: Long,
    val rolesChangeEvent: Triple<Int, Int, Boolean>? = null
) {
    fun getChannelTopSid(): Long = topSid

    override fun toString(): String =
        "ChangeUserRoleEventArgs(topSid=$topSid, sid=$sid, uid=$uid, role=$role, opt=$opt, operatorUid=$operatorUid)"
}
