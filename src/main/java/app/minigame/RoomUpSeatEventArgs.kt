package app.minigame

/**
 * 用户上麦成功
 */
class RoomUpSeatEventArgs(val targetUid: Long)
