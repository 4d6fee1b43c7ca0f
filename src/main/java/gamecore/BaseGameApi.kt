package gamecore

import com.yy.core.cloudgamequeue.bean.GameStatusBean

/**
 * The cloud game core: the state of the cloud game the user is in or queueing for (null when
 * none), and joining a game's queue.
 */
interface BaseGameApi {

    fun getCurrentGameStatusBean(): GameStatusBean?

    /** Joins the queue of the game (id and name) from the given entrance. */
    fun joinQueue(gameId: Long, gameName: String, from: Int)

    /** Leaves the queue of the play (playId); the cloud game core implements it, the default does nothing. */
    fun cancelQueue(playId: Long) {
    }
}
