/*
 * Handles the answers to a leave confirmation dialog: cancel is logged and handed to the default
 * callback, while OK calls dissolveMyCurrentKhTeam on the room core and then leaves the current
 * session's channel.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import app.room.core.IBaseRoomCore
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.room.RoomSessionHolder

internal class LeaveConfirmListener : DialogCallbacks.DefaultCallback() {

    override fun onCancel() {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$onQuitChatRoomEvent\$1\$1",
            arrayOf("onCancel")
        )
        super.onCancel()
    }

    override fun onOk() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl\$onQuitChatRoomEvent\$1\$1", arrayOf("onOk"))
        // The ?. call skips this step when no IBaseRoomCore is registered, but the channel is
        // still left on the next line.
        ServiceLocator.getService(IBaseRoomCore::class.java)?.dissolveMyCurrentKhTeam()
        RoomSessionHolder.getSession().leaveChannel()
    }

}
