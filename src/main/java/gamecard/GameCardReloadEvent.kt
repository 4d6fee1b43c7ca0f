package gamecard

/**
 * Posted when a game card's image is to be loaded again.
 */
class GameCardReloadEvent
