/*
 * Holds a display count and a list of online users as a mutable pair, and each getter and setter
 * logs its call, plus any new value, through LogInjectManager before it reads or writes.
 */
package event.onlineuser

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.play.ChannelIUserInfoV2

/**
 * 表示在线人数信息的事件
 */
class OnlineUserEvent(
    private var showNum: Int,
    private var onlineUsers: List<ChannelIUserInfoV2>
) {

    fun getOnlineUsers(): List<ChannelIUserInfoV2> {
        LogInjectManager.info("Inject_OnlineUserEvent", arrayOf<Any?>("getOnlineUsers"))
        return onlineUsers
    }

    /**
     * Stored apart from the list and never derived from onlineUsers.size.
     */
    fun getShowNum(): Int {
        LogInjectManager.info("Inject_OnlineUserEvent", arrayOf<Any?>("getShowNum"))
        return showNum
    }

    fun setOnlineUsers(onlineUsers: List<ChannelIUserInfoV2>) {
        LogInjectManager.info("Inject_OnlineUserEvent", arrayOf<Any?>("setOnlineUsers", onlineUsers))
        this.onlineUsers = onlineUsers
    }

    fun setShowNum(showNum: Int) {
        LogInjectManager.info("Inject_OnlineUserEvent", arrayOf<Any?>("setShowNum", showNum))
        this.showNum = showNum
    }
}
