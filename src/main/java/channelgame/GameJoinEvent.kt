package channelgame

/**
 * Posted when the user joined the room's game.
 */
class GameJoinEvent
