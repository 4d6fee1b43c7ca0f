package gamecard

/**
 * Posted when a game card of the chat changed.
 */
class GameCardChangedEvent
