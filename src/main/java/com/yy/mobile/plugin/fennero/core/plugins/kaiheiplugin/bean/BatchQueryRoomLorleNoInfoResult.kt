/*
 * Result entity extending BaseEntity whose nullable list of PcLorleNoRoomInfo starts null and is
 * assigned later through its setter. Both accessors report to LogInjectManager.info, and the
 * setter also passes the incoming list.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class BatchQueryRoomLorleNoInfoResult : BaseEntity() {

    var data: List<PcLorleNoRoomInfo>? = null
        get() {
            LogInjectManager.info("Inject_BatchQueryRoomLorleNoInfoResult", arrayOf<Any?>("getData"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BatchQueryRoomLorleNoInfoResult", arrayOf<Any?>("setData", value))
            field = value
        }

    override fun toString(): String {
        // Appends BaseEntity's own toString output after the list, separated by a space.
        return "BatchQueryRoomLorleNoInfoResult(data=$data) ${super.toString()}"
    }
}
