package gamecard

/**
 * Posted when the chat's game cards are to be refreshed.
 */
class GameCardRefreshEvent
