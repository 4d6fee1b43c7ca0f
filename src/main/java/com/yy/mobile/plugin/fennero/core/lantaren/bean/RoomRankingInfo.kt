/*
 * Wraps a nullable Data object that starts as null and is filled in through its setter. Data holds
 * topSid, contribution and rank as mutable Long properties that default to 0. Every getter and
 * setter in both classes reports its name to LogInjectManager.info, and setters also pass the new
 * value. The nested class logs under its own tag.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomRankingInfo : BaseEntity() {

    /**
     * Stays null until assigned, so callers must handle a ranking that is missing.
     */
    var data: Data? = null
        get() {
            LogInjectManager.info("Inject_RoomRankingInfo", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomRankingInfo", arrayOf<Any?>("setData", value))
            field = value
        }

    override fun toString(): String {
        return "RoomRankingInfo(data=$data)"
    }

    /**
     * Open so it can be subclassed. A fresh instance reads 0 for contribution, rank and topSid
     * until each is set, so 0 cannot be told apart from a value that was never filled in.
     */
    @Keep
    open class Data {

        var contribution: Long = 0L
            get() {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("getContribution"))
                return field
            }
            set(value) {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("setContribution", value))
                field = value
            }

        var rank: Long = 0L
            get() {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("getRank"))
                return field
            }
            set(value) {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("setRank", value))
                field = value
            }

        var topSid: Long = 0L
            get() {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("getTopSid"))
                return field
            }
            set(value) {
                LogInjectManager.info("Inject_RoomRankingInfo\$Data", arrayOf<Any?>("setTopSid", value))
                field = value
            }

        override fun toString(): String {
            return "Data(topSid=$topSid, contribution=$contribution, rank=$rank)"
        }
    }

}
