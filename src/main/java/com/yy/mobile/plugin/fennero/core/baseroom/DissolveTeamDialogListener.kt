/*
 * When the dialog is confirmed, it dissolves the current team through the room service from
 * ServiceLocator and then leaves the channel. Cancel only runs the base behavior.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import app.channel.room.RoomController as RoomService

import com.yy.mobile.plugin.fennero.core.room.RoomV2Core

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

import ServiceLocator2.ServiceLocator

/**
 * 解散团队弹窗
 */
internal class DissolveTeamDialogListener : DialogHost.SimpleDialogListener() {
    override fun onCancel() {
        super.onCancel()
    }

    override fun onOk() {
        // This runs before leaveChannel below, so the dissolve request goes out while still in the
        // channel.
        ServiceLocator.get(RoomService::class.java).dissolveMyCurrentKhTeam()
        RoomV2Core.getInstance().leaveChannel()
    }
}
