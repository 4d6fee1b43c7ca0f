package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

/**
 * Each entry in AllLorleNoRoomData.seconds is one sid/ssid pair, kept from shrinking likewise.
 */
@Keep
data class AllLorleNoRoomInfo(
    var sid: Long,
    var ssid: Long
)
