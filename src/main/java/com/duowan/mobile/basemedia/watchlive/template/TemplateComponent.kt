/*
 * Room-template component contract whose hooks all default to no-ops, so implementers override
 * only the channel and broadcast events they need.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.yy.peiwan.util.RoomComponentManager

/**
 * Component of room template.
 */
interface TemplateComponent : RoomComponentManager.RoomComponentRegistry {

    override fun getType(): String? = null

    override fun onInit() {}
    override fun onRelease() {}

    fun onLeaveCurrentChannel() {}

    fun onJoinChannelSuccess(sid: Long, ssid: Long) {}

    fun onRoomDetailInfoBroadCastEvent(args: Any) {}

    fun isNeedTopPadding(): Boolean = false
}
