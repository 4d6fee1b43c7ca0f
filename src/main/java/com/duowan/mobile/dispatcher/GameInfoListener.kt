/*
 * Callback contract for room game info. It has a suspending full refresh that may receive null and
 * a suspending incremental update. Its optional hooks default to clearing nothing and not ignoring
 * expired data.
 */
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast

interface GameInfoListener {
    /**
     * 全量刷新
     */
    suspend fun onReceiveGameInfo(response: RoomInfoResp?)

    /**
     * 增量更新
     */
    suspend fun onReceiveGameInfo(roomInfoUpdateCast: RoomInfoUpdateCast)

    /**
     * 清除数据
     */
    fun clearData() {}

    /**
     * 是否忽略过期数据
     */
    fun isIgnoreExpiredData(): Boolean {
        return false
    }
}
