package com.duowan.mobile.basemedia.api.template

/**
 * What a slide item tells of the room it opens: the channel and sub channel, the room template,
 * how the user came in, and the room's game type.
 */
interface ChannelTemplateInfo {
    var sid: Long
    var ssid: Long
    var templateId: Long?
    var enterType: Int?
    val gameType: Int?
}
