package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * 活动红点数据获取
 */
interface GameSwitchRepository {

    /**
     * 批量 entry 请求红点状态
     */
    suspend fun reqGameSwitchRedPoint(
        entryList: List<Int>, 
        roomType: Int, 
        roomBiz: RoomBizIdentity
    ): List<NanoGameReports.RedPointEntry>?

    /**
     * 单个 entry 读取红点状态
     */
    suspend fun readGameSwitchRedPoint(
        entryId: Int, 
        roomType: Int, 
        roomBiz: RoomBizIdentity
    ): NanoGameReports.RedPointEntry?

    /**
     * 请求获取活动入口列表
     */
    suspend fun requestGameSwitch(
        roomType: Int, 
        roomBiz: RoomBizIdentity
    ): List<GameSwitchItem>?

    /**
     * 监听通道变化
     */
    fun watchReadPoint(): ReceiveChannel<MessageNano>

    /**
     * 取消监听
     */
    fun cancelWatchRedPoint(channel: ReceiveChannel<MessageNano>): Boolean
}
