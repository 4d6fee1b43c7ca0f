/*
 * Handles the buttons of a quit dialog. OK dissolves the current team through RoomController and
 * then leaves the channel. Cancel logs and falls back to the default behaviour.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core

class QuitChatRoomDialogCallback internal constructor() : DialogCallbacks.DefaultOkCancel() {
    override fun onOk() {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$onQuitChatRoomEvent\$1\$1",
            arrayOf("onOk")
        )
        val roomController =
            ServiceLocator.getCore(
                RoomController::class.java
            ) as RoomController?
        roomController?.dissolveMyCurrentKhTeam()
        // The channel is left even when RoomController is missing, and only after the dissolve
        // call returns.
        RoomV2Core.getInstance().leaveChannel()
    }

    override fun onCancel() {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$onQuitChatRoomEvent\$1\$1",
            arrayOf("onCancel")
        )
        super.onCancel()
    }
}
