/*
 * Menu action that toggles sound mixing on the AudioTuning service. It reads isSoundMix, sets the
 * opposite value and shows the toast for the new state. It reports "0016" when turning mixing off
 * and "0015" when turning it on.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class SoundFilterAction : DefaultMenuAction() {
    private val tag = SoundFilterAction::class.java.simpleName
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        context?.let {
            // 获取声音滤镜状态
            val audioTuning = ServiceLocator.get(AudioTuning::class.java)
            // If the service is not found, status is false, so the open-tips toast and the "0015"
            // report still follow.
            val status = audioTuning?.isSoundMix() ?: false
            Logger.info(tag, "SoundFilterAction onClick ->  $status")
            // 设置为相反值
            ServiceLocator.get(AudioTuning::class.java)?.setSoundMix(!status)
            var reportEvent = "0015"
            if (status) {
                ToastUtil.show(context.resources.getString(R.string.str_sound_filter_close_tips))
                reportEvent = "0016" // 关闭声音滤镜打点
            } else {
                ToastUtil.show(context.resources.getString(R.string.str_sound_filter_open_tips))
            }
            WellatoReporter.reportEvent(reportEvent)
        }
        // The callback reports success even when the context is null and nothing was toggled.
        callback.onClickFinished(true)
    }
}
