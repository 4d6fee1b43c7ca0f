package gamestate

/**
 * Posted when the state of the room's game changed.
 */
class ChannelGameStateEvent
