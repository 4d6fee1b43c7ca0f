/*
 * Open BaseEntity subclass whose nullable RoomPartyBindInfo stays null until it is assigned. The
 * getter and setter each report to LogInjectManager.info, the setter with the new value. toString
 * reads data through the logging getter.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
open class QueryRoomPartyBindInfo : BaseEntity() {

    var data: RoomPartyBindInfo? = null
        get() {
            LogInjectManager.info("Inject_QueryRoomPartyBindInfo", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QueryRoomPartyBindInfo", arrayOf<Any?>("setData", value))
            field = value
        }

    override fun toString(): String {
        return "QueryRoomPartyBindInfo(data=$data)"
    }
}
