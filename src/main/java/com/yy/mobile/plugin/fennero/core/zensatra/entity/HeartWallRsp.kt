/*
 * Wraps a HeartWall payload in a BaseEntity, whose result and msg fields come from the superclass.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class HeartWallRsp(var data: HeartWall) : BaseEntity() {

    override fun toString(): String {
        // Appends the inherited result and msg after the nested HeartWall string.
        return "HeartWallRsp(data=${data} result=${super.result} msg=${super.msg})"
    }

}
