/*
 * Payload of the find-play status and audit broadcast: a nullable holder of the find-player
 * status, uid and audit status, with both classes kept by @Keep.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class FindPlayStatusAndAuditBean(
    var data: FindPlayStatusBean?
) : BaseEntity() {

    @Keep
    data class FindPlayStatusBean(
        var findPlayerStatus: Int,
        var uid: Long,
        var auditStatus: Int
    )

    /**
     * Appends super.toString() because the generated data-class toString lists only data.
     */
    override fun toString(): String {
        return "FindPlayStatusAndAuditBean(data=$data) ${super.toString()}"
    }
}
