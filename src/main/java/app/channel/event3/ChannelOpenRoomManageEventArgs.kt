/*
 * Holds the game id whose room tag settings should open automatically; the default 0 is returned
 * unchanged by the logged getter.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Channel 打开房间管理
 */
public class ChannelOpenRoomManageEventArgs(private val autoOpenRoomTagGameId: Long = 0) {

    /**
     * 需要展示房间标签设置的GameId
     */
    public fun getAutoOpenRoomTagGameId(): Long {
        LogInjectManager.info("Inject_ChannelOpenRoomManageEventArgs", arrayOf<Any?>("getAutoOpenRoomTagGameId"))
        return autoOpenRoomTagGameId
    }

}
