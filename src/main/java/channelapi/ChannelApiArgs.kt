package channelapi

/**
 * The arguments of the channel SDK's requests (IChannelApi, IPublicTextApi): which channel, user
 * and values each request is about.
 */
class ChannelApiArgs private constructor() {

    /** Sets the room notice of a channel. */
    data class BulletinInfo(val topSid: Long, val subSid: Long, val bulletin: String)

    /** Updates channel properties: each key is a property id, its value the property's bytes; context identifies the request. */
    class ChannelUpdateArgs(val topSid: Long, val subSid: Long, val props: Map<Short, ByteArray>, val context: String)

    /** Asks whether the user may chat in the sub channel (its chat whitelist). */
    data class UserChatCtrlRequest(val uid: Long, val topSid: Long, val subSid: Long)

    /** Moves a user from one role to another, granting or revoking the role's permissions. */
    data class ChangeUserRole(
        val topSid: Long,
        val subSid: Long,
        val uid: Long,
        val origRole: Int,
        val targetRole: Int,
        val userPerm: Boolean
    )

    /** Kicks a user out of the channel for the given number of seconds. */
    class DirectKick(val topSid: Long, val subSid: Long, val uid: Long, val time: Int, val reason: ByteArray)

    /** Forbids or allows a user's public text. */
    class DisableUserText(val topSid: Long, val subSid: Long, val disable: Boolean, val uid: Long, val reason: ByteArray)

    class QueryUserInfoList(val topSid: Long, val uids: LongArray)

    class QuerySubChannelAdmin(val topSid: Long, val subSids: List<Long>)

    data class QueryUserPermissions(val topSid: Long, val uid: Long)

    /** A page of the sub channel's users: num users from position pos. */
    data class QueryUserInfoPage(val topSid: Long, val subSid: Long, val pos: Int, val num: Int)
}
