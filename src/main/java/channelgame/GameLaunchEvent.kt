package channelgame

/**
 * Posted when the room's game is launched.
 */
class GameLaunchEvent
