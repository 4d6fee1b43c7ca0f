package gameevent

/** The current game's message (the game queue's gaming bean), posted when the user quits the game. */
class GamingMessageEvent(val message: Any)
