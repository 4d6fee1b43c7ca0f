/*
 * Mutable request pairing a room number with one string switch key and value.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

@Keep
data class SetUgcSwitchReq(
    var roomNo: Long,//房间ID
    var switchKey: String,//开关Key
    var switchValue: String//开关Value
)
