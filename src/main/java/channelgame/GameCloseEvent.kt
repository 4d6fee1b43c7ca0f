package channelgame

/**
 * Posted when the room's game is closed.
 */
class GameCloseEvent
