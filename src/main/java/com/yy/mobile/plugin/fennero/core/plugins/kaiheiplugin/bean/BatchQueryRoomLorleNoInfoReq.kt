/*
 * Bundles a list of rooms with an integer needTeam value and a ticket flag that is true unless the
 * caller passes false.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class BatchQueryRoomLorleNoInfoReq(
    var rooms: List<Room>,
    var needTeam: Int,
    var ticket: Boolean = true
)
