package channelgame

/**
 * Posted when the user is invited to the room's game.
 */
class GameInviteEvent
