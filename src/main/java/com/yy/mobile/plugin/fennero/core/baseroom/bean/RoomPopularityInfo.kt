/*
 * Wraps a Data object holding topSid, subSid and popularity in a BaseEntity subclass. Each read or
 * write of data, and each read of a Data field, first calls LogInjectManager.info with a tag and
 * the accessor name.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomPopularityInfo : BaseEntity(){
    /**
     * The setter passes the new value to the log call before storing it. The getter passes an
     * empty argument array.
     */
    var data: Data = Data()
        set(value) {
            LogInjectManager.info("Inject_RoomPopularityInfo", "setData", *arrayOf(value))
            field = value
        }
        get() {
            LogInjectManager.info("Inject_RoomPopularityInfo", "getData", *arrayOf<Any>())
            return field
        }

    @Keep
    class Data {
        var topSid: Long = 0
            /**
             * The setter is private, so code outside Data can only read topSid, subSid and
             * popularity. Nothing here assigns them, so each keeps its default of 0.
             */
            private set
            get() {
                LogInjectManager.info("Inject_RoomPopularityInfo\$Data", "getTopSid", *arrayOf<Any>())
                return field
            }

        var subSid: Long = 0
            private set
            get() {
                LogInjectManager.info("Inject_RoomPopularityInfo\$Data", "getSubSid", *arrayOf<Any>())
                return field
            }

        var popularity: Long = 0
            private set
            get() {
                LogInjectManager.info("Inject_RoomPopularityInfo\$Data", "getPopularity", *arrayOf<Any>())
                return field
            }

        override fun toString(): String {
            return "Data(topSid=$topSid, subSid=$subSid, popularity=$popularity)"
        }
    }

    /**
     * This goes through the data getter, so printing this object makes one log call. Data.toString
     * then reads its three fields through their getters and makes three more.
     */
    override fun toString(): String {
        return "RoomPopularityInfo(data=$data)"
    }
}
