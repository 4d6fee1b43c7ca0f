/*
 * Relays a room ranking-change broadcast to the EventBus as a RoomRankingChangeEvent, after
 * logging the received payload.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import voiceroomevent.RoomRankingChangeEvent

import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.util.log.Logger

class RankingChangeSubscriber : AnchorExperienceListener<RoomRankingChangeBroadcastInfo>() {
    override fun onNext(it: RoomRankingChangeBroadcastInfo) {
        Logger.info("LantaRenCoreImpl", "RoomRankingChangeBroadcastInfo-> $it")
        // The event carries the contribution and rank copied from the broadcast, in that order.
        EventBus.getDefault().post(RoomRankingChangeEvent(it.contribution, it.rank))
    }
}
