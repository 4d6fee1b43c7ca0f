package pendant

/**
 * What the room's pendants are loaded for: the channel, an extra tag, whether the user is new,
 * whether the room is a mini game, the play type, which follow states to check, and the room's
 * sub and activity class.
 */
data class PendantState(
    val topSid: Long,
    val subSid: Long,
    val extra: String = "",
    val isNewUser: Boolean = false,
    val isMiniGame: Boolean = false,
    val playType: Int = 0,
    val isCheckLiveFollowed: Boolean = false,
    val isCheckAnchorFollowed: Boolean = false,
    val subRoomClass: Int = 0,
    val actRoomClass: Int = 0
)
