package gameevent

/** How long the user has been playing the room game. */
class GamingTimeEvent(val time: Long)
