package gameevent

import com.yy.core.cloudgamequeue.bean.GameingMessageBean

/**
 * Posted when the user asks to go back to the cloud game being played: the game's current
 * message (which game, which session), or null when none is known.
 */
class FetchSubChInfoEventArgs(val gamingMessage: GameingMessageBean?)
