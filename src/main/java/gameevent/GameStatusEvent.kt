package gameevent

/** The room game's status was queried again (status as the game queue reports it). */
class GameStatusEvent(val status: Int = 0)
