/*
 * Adds an action that locally turns a user's audio on or off and reports the switch. The mute
 * state is read once when the item is built, so the label and the toggle direction stay fixed
 * until the item is built again.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.widget.dialog.ActionItem

class MuteUserItem(val uid: Long) : AbstractMgItem() {
    override fun buildItem(): ActionItem {
        // If the audio service is missing, the user is treated as not muted.
        val isMute: Boolean = ServiceLocator.getCore(AudioTuning::class.java)?.isUserMute(uid) ?: false
        var text = if(isMute) "接收此人说话" else "拒听此人说话"
        return ActionItem(text) {
            // The state is inverted: a muted user is unmuted and the reverse.
            ServiceLocator.getCore(AudioTuning::class.java)?.muteUser(uid, !isMute)

            val args: MutableMap<String, String> = mutableMapOf(
                "trgt_uid" to uid.toString(),
                "swth_ste" to if (isMute) "0" else "1"
            )
            WellatoReporter.reportRoomSkillAction("0013", args)
        }
    }
}
