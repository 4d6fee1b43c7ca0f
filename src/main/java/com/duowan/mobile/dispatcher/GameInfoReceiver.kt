package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast

/**
 * clearData and isIgnoreExpiredData default to no-op and false, so implementers override only what
 * they need.
 */
interface GameInfoReceiver {
    /**
     * 处理广播数据
     * @param cast 广播协议消息， [RoomInfoUpdateCast]
     */
    suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast)

    /**
     * 处理请求返回数据
     * @param response 请求结果数据， [RoomInfoResp]
     */
    suspend fun onReceiveGameInfo(response: RoomInfoResp?)

    /**
     * 清空数据
     */
    fun clearData() {
    }

    /**
     * 是否忽略旧数据
     */
    fun isIgnoreExpiredData(): Boolean = false
}
