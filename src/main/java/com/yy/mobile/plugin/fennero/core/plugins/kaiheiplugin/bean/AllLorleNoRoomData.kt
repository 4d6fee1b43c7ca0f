/*
 * Holds one sid/ssid pair plus a mutable list of further pairs.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

/**
 * Shrinking keeps this class and its field names.
 */
@Keep
data class AllLorleNoRoomData(
    var sid: Long,
    var ssid: Long,
    var seconds: MutableList<AllLorleNoRoomInfo>,
)
