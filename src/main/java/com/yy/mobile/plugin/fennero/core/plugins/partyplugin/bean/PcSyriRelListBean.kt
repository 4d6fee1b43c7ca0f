/*
 * Holds a nullable sid and ssid, a nullable MicUserInfo list and a nullable style code, as a
 * BaseEntity kept by @Keep.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo

@Keep
data class PcSyriRelListBean(
    val sid: Long?,
    val ssid: Long?,
    val userList: List<MicUserInfo>?,
    val style: Int?
) : BaseEntity() {

    /**
     * Prints userList last, and any null field prints as null.
     */
    override fun toString(): String {
        return "PcSyriRelListBean{sid=" + sid + ", ssid='" + ssid + ", style='" + style +
                ", userList=" + userList + "}"
    }
}
