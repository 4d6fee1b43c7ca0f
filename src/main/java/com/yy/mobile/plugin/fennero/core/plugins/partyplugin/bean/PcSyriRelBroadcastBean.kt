/*
 * Holds three nullable id fields, two nullable MicUserInfo lists and a nullable style code, as a
 * BaseEntity that @Keep keeps when the code is shrunk.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo

@Keep
data class PcSyriRelBroadcastBean(
    val topSid: Long?,
    val yySid: Long?,
    val yySsid: Long?,
    val userList: List<MicUserInfo>?,
    val userGiftList: List<MicUserInfo>?,
    val style: Int?
) : BaseEntity() {

    /**
     * String concatenation prints any null field as the text null instead of failing.
     */
    override fun toString(): String {
        return "PcSyriRelBroadcastBean{topSid=" + topSid + ", yySid='" + yySid + ", yySsid='" + yySsid +
                ", style='" + style + ", userList=" + userList + ", userGiftList=" + userGiftList + "}"
    }
}
