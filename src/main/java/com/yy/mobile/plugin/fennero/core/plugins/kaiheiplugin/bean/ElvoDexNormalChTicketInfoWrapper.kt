package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass

/**
 * 开黑大厅,包含开黑码的频道信息和包含阵营信息的房间内信息的wrapper
 */
@DontProguardClass
data class ElvoDexNormalChTicketInfoWrapper(
    var ticketInfo: ElvoDexChannelTicketInfo,
    var roomInfo: PcLorleNoRoomInfo?

)
