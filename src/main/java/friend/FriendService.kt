package friend

/**
 * The user's friends: whether a user is one, and asking a user to become one.
 */
interface FriendService {
    fun isMyFriend(uid: Long): Boolean

    fun requestAddFriendStrategy(uid: Long)
}
