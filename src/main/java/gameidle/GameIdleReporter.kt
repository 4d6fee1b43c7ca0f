package gameidle

/**
 * Whether the user is idling (hanging up) in the room's game.
 */
interface GameIdleReporter {
    fun isInGameIdle(): Boolean
}
