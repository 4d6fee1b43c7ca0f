/*
 * Immutable BaseEntity carrying topSid, contribution and rank as Long values set once in the
 * constructor. RoomRankingInfo.Data holds the same three fields as mutable properties. Each getter
 * reports its own name to LogInjectManager.info before returning.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

class RoomRankingChangeBroadcastInfo(topSid: Long, contribution: Long, rank: Long) : BaseEntity() {

    val topSid: Long = topSid
        get() {
            LogInjectManager.info("Inject_RoomRankingChangeBroadcastInfo", arrayOf<Any?>("getTopSid"))
            return field
        }

    val contribution: Long = contribution
        get() {
            LogInjectManager.info("Inject_RoomRankingChangeBroadcastInfo", arrayOf<Any?>("getContribution"))
            return field
        }

    val rank: Long = rank
        get() {
            LogInjectManager.info("Inject_RoomRankingChangeBroadcastInfo", arrayOf<Any?>("getRank"))
            return field
        }

    /**
     * All three values are read through the logging getters, so one toString call logs three
     * getter calls.
     */
    override fun toString(): String {
        return "RoomRankingChangeBroadcastInfo(topSid=$topSid, contribution=$contribution, rank=$rank)"
    }
}
