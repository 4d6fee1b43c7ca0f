package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.mobile.nano.RedPointProtocol
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import kotlinx.coroutines.channels.Channel

/**
 * 云端红点、开关  api
 */
interface GameIxbeTra {

    /**
     * 监听最新红点数据。
     *
     * 以广播方式监听云端推送的红点数据，而 [reqGameSwitchRedPoint] 是请求
     */
    fun watchReadPoint(): Channel<MessageNano>

    /**
     * 取消 [watchReadPoint] 产生的 channel
     */
    fun cancelWatchRedPoint(channel: Channel<MessageNano>): Boolean

    /**
     * 请求红点数据,
     *
     * 查询 [GameIxbeTra.watchReadPoint] 方法
     * @param roomType 房间类型
     */
    suspend fun reqGameSwitchRedPoint(
        entryList: List<Int>,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): List<RedPointProtocol.RedPointInfo>

    /**
     * 仅一个红点 id 的数据
     *
     * @param roomType 房间类型
     */
    suspend fun readGameSwitchRedPoint(
        entryId: Int,
        roomType: Int,
        roomBiz: RoomBizIdentity
    ): RedPointProtocol.RedPointInfo?


    /**
     * 开关信息
     *
     * @param roomType 房间类型
     */
    suspend fun requestGameSwitch(roomType: Int, roomBiz: RoomBizIdentity): List<GameSwitchItem>
}
