/*
 * Wraps a QueryRoomCollectStatusInfo, possibly null, passed at construction. Unlike the other
 * event args here, it stays mutable, and each get and set first goes to LogInjectManager.info.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo

@Keep
class RoomCollectStatusEventArgs(
    info: QueryRoomCollectStatusInfo?
) {

    var info: QueryRoomCollectStatusInfo? = info
        get() {
            LogInjectManager.info("Inject_RoomCollectStatusEventArgs", arrayOf<Any?>("getInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomCollectStatusEventArgs", arrayOf<Any?>("setInfo", value))
            field = value
        }
}
