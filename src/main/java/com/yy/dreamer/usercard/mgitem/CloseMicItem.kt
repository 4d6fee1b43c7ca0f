/*
 * Menu item that, when tapped, reports a skill event, asks the room service to close this user's
 * microphone, then dismisses the menu.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.widget.dialog.ActionItem

class CloseMicItem(private val uid: Long, private val dismiss: () -> Unit) :
    AbstractMgItem() {
    override fun buildItem(): ActionItem {
        return ActionItem("关闭麦克风") { closeMic() }
    }

    private fun closeMic() {
        WellatoReporter.reportRoomSkill("0005")
        ServiceLocator.get(LantaRenService::class.java)
            .reqAdminCloseMic(uid)
        // The menu is dismissed right after the request is sent, without waiting for a result.
        dismiss()
    }
}
