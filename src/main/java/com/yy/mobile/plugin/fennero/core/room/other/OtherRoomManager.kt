/*
 * Logs, then starts the kick, join and timeout managers by calling each getInstance once. The
 * returned instances are discarded.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import com.yy.mobile.util.log.Logger

/**
 * 启动频道会话的恢复管理：被踢、多端踢下线、断线重进和超时退出。
 * 各管理器创建时即开始监听频道事件。
 */
object OtherRoomManager {
    private const val TAG = "OtherRoomManager"

    fun start() {
        Logger.info(TAG, "start")
        KickUserManager.getInstance()
        ChannelJoinManager.getInstance()
        TimeoutManager.getInstance()
    }
}
