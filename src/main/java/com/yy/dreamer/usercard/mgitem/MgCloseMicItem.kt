/*
 * Supplies a menu entry that, when tapped, reports a click, asks the room service to close the
 * microphone of uid, and then dismisses the dialog.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService as CharmResetService

internal class MgCloseMicItem(private val uid: Long, private val dismiss: () -> Unit) :
    MgButtonItemParent() {
    /**
     * The uid comes from the passed item, which buildItem sets to this same instance.
     */
    private fun closeMic(mgCloseMicItem: MgCloseMicItem) {
        StatReporter.reportClick("0005")
        ServiceLocator.get(CharmResetService::class.java).reqAdminCloseMic(mgCloseMicItem.uid)
        dismiss()
    }

    override fun buildItem(): DialogMenuItem {
        val self = this
        return DialogMenuItem("关闭麦克风") {
            closeMic(self)
        }
    }
}
