/*
 * Request pairing a room number with one switch key and its string value.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity

import androidx.annotation.Keep

@Keep
data class SetRoomSwitchReq(
    val roomNo: Long,
    val switchKey: String,
    var switchValue: String
)
