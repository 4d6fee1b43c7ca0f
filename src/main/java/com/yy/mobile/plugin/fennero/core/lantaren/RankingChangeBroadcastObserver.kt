/*
 * Turns a room ranking-change broadcast into a RoomRankingChangeEventArgs carrying its
 * contribution and rank, and posts it on the EventBus after logging the payload.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import app.minigame.RoomRankingChangeEventArgs

import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.util.log.Logger

class RankingChangeBroadcastObserver : SmartObserverResult<RoomRankingChangeBroadcastInfo>() {

    override fun onNext(it: RoomRankingChangeBroadcastInfo) {
        // Logged under the same tag as the other room observers.
        Logger.info("LantaRenCoreImpl", "RoomRankingChangeBroadcastInfo-> ${it}")
        // 通知排行变化
        EventBus.getDefault().post(RoomRankingChangeEventArgs(it.contribution, it.rank))
    }
}
