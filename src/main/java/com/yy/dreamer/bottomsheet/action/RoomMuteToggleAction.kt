/*
 * Toggles the room loudspeaker between volumes 0 and 100 through AiDenoiseCapability, fetched from
 * ServiceLocator. It shows a toast for the new state and reports a stat key. The menu callback
 * finishes with true in every case, even when context is null and nothing is toggled.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.media.channel.AiDenoiseCapability
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * 跟静音开关相关
 */
class RoomMuteToggleAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_RoomMuteAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))

        // 设置房间外放音频的静音状态
        context?.let {

            val statEventKey: String
            // Only an exact 0 counts as muted, so 0 becomes 100, while any other value, such as
            // 40, becomes 0.
            if (ServiceLocator.get(AiDenoiseCapability::class.java).getCurrentSpeakerVolume() == 0) {
                //戳开
                ServiceLocator.get(AiDenoiseCapability::class.java).setLoudSpeakerVolume(100)
                statEventKey = "0038"
                // 弹Toast
                ToastUtil.show(it.resources.getString(R.string.str_more_mute_open_tips))
            } else {
                //戳关
                ServiceLocator.get(AiDenoiseCapability::class.java).setLoudSpeakerVolume(0)
                statEventKey = "0037"
                ToastUtil.show(it.resources.getString(R.string.str_more_mute_close_tips))
            }
            // One event is sent per click, using whichever key the branch above assigned.
            StatReporter.reportEvent(statEventKey)
        }

        callback.onClickFinished(true)
    }

}
