package MiniGameModule

/**
 * The room's mini game: whether one is being played now.
 */
interface MiniGameManager {
    val isPlaying: Boolean
}
