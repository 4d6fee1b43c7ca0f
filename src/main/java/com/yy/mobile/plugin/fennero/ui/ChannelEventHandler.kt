/*
 * Callbacks for channel join, leave and room tag group type changes.
 */
package com.yy.mobile.plugin.fennero.ui

interface ChannelEventHandler {

    fun onJoinChannelSuccess()

    fun onLeaveCurrentChannel()

    // 切换游类型
    fun onRoomTagGroupTypeChange()

}
