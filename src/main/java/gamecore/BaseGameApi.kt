package gamecore

import com.yy.core.cloudgamequeue.bean.GameStatusBean

/**
 * The cloud game core, as the room's reports ask it: the state of the cloud game the user is in
 * or queueing for (null when none).
 */
interface BaseGameApi {

    fun getCurrentGameStatusBean(): GameStatusBean?
}
