/*
 * Wraps a single RoomGameType; getGameType calls LogInjectManager.info with the class tag, then
 * returns the value unchanged.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.config.RoomGameType

class ChannelGameDynamicEventArgs(private val gameType: RoomGameType) {

    fun getGameType(): RoomGameType {
        LogInjectManager.info("Inject_ChannelGameDynamicEventArgs", arrayOf<Any?>("getGameType"))
        return gameType
    }
}
