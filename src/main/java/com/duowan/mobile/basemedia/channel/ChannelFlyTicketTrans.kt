package com.duowan.mobile.basemedia.channel

/**
 * Whether the room was entered through a fly ticket (a channel ticket link): one flag for the
 * whole plug-in, set and read through the channel core.
 */
object ChannelFlyTicketTrans {
    var flyTicketTrans: Boolean = false
}
