/*
 * Immutable pair of a room's game type before and after a change. Both values are non-null, and
 * the getters return them unchanged and log each read.
 */
package room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.GameType

class RoomGameTypeChangeEventArgs(private val oldGameType: GameType,
                                  private val newGameType: GameType) {
    fun getNewGameType(): GameType {
        LogInjectManager.info("Inject_RoomGameTypeChangeEventArgs", arrayOf<Any?>("getNewGameType"))
        return newGameType
    }

    fun getOldGameType(): GameType {
        LogInjectManager.info("Inject_RoomGameTypeChangeEventArgs", arrayOf<Any?>("getOldGameType"))
        return oldGameType
    }
}
