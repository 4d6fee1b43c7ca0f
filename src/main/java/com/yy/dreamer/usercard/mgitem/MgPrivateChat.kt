/*
 * Menu item that opens a private chat with the user once login is confirmed. It reports an action
 * whose container type depends on the room mode, then posts a TargetStyle event carrying the uid.
 */
package com.yy.dreamer.usercard.mgitem

import app.channel.admin.TargetStyle
import app.lantaren.mode.RoomModeKind
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.widget.dialog.ActionItem

class MgPrivateChat(val uid: Long, private val style: RoomModeKind?) : AbstractMgItem() {
    override fun buildItem(): ActionItem {
        return ActionItem("私聊") { openPrivateChat() }
    }

    private fun openPrivateChat() {
        LoginChecker.runIfLogin({
            WellatoReporter.reportAction(
                "60132337",
                params = mapOf(
                    "cntn_type" to if (style == RoomModeKind.RoomModeOn) {
                        "2"
                    } else {
                        "1"
                    }
                )
            )

            EventBus.getDefault().post(TargetStyle(uid))
        }, "10705_0002")
    }
}
