/*
 * Wraps a nullable WhiteList flag in a BaseEntity response.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class BroadcastPermissionEntity : BaseEntity(){

    var data : WhiteList ?= null
    @Keep
    class WhiteList{
        var isInWhiteList:Boolean? = false
    }

    override fun toString(): String {
        // Shows null when data or its flag is null, joined straight after the base text with no
        // separator.
        return super.toString() +
        "data=" + (data?.isInWhiteList)
    }
}
