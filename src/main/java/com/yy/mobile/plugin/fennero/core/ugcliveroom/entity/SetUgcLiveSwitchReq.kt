package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

/**
 * UGC直播间开关设置请求。
 */
@Keep
data class SetUgcLiveSwitchReq(
    var roomNo: Long,
    var switchKey: String,
    var switchValue: String
)
