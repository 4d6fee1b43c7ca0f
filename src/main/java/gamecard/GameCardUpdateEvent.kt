package gamecard

/**
 * Posted when a game card's data was updated.
 */
class GameCardUpdateEvent
