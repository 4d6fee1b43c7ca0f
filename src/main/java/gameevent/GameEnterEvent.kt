package gameevent

/** The user entered the room game: which game and when it started. */
class GameEnterEvent(val info: EnterInfo) {
    data class EnterInfo(val gameId: Long = 0L, val startTime: Long = 0L)
}
