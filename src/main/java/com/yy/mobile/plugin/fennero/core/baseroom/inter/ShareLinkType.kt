package com.yy.mobile.plugin.fennero.core.baseroom.inter

/**
 * 分享上报的链接类型，[values] 是上报的 linkType
 */
enum class ShareLinkType(val values: Int) {
    /** 房间（参数为 "topSid|subSid"） */
    ROOM(1)
}
