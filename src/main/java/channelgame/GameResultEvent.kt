package channelgame

/**
 * Posted when the room's game ended with its result.
 */
class GameResultEvent
