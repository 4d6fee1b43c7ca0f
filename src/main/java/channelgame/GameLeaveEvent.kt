package channelgame

/**
 * Posted when the user left the room's game.
 */
class GameLeaveEvent
