/*
 * Menu action that flips the rank switch. It reads the current WelvoRia.rank value from
 * SwitchManager, picks the toast text and report event for the opposite state, and sends the new
 * value through modifySwitchConfig on an io thread. The result is handled on the main thread. The
 * click callback is reported finished at once, before the request completes.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import plugin.switches.WelvoRia
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RankSwitchAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        // With a null context nothing is read, reported or sent, but the callback still reports
        // true.
        context?.let {
            val showText: String
            var enable = 0 // 0：开启排行榜，1：关闭排行榜

            // Trace: if the switch is on, enable becomes 1 and the value sent is 1 xor 1 = 0. If
            // it is off, enable stays 0 and the value sent is 1.
            if (ServiceLocator.get(SwitchManager::class.java).getSwitchConfig(WelvoRia.rank)) {
                showText = "已关闭排行榜"
                enable = 1
                WellatoReporter.reportEvent("0021")
            } else {
                showText = "已开启排行榜"
                WellatoReporter.reportEvent("0020")
            }
            ServiceLocator.get(SwitchManager::class.java).modifySwitchConfig(
                WelvoRia.rank, enable xor 1
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info("DefaultMenuAction", "modifySwitchConfig RANK_SWITCH success -> $it")
                    // A reply that is not a success shows the server message instead of the
                    // prepared text. Errors are only logged.
                    ToastUtil.show(
                        if (it.isSuccess()) showText else it.msg
                    )
                }, { e ->
                    Logger.error("DefaultMenuAction", "modifySwitchConfig RANK_SWITCH error -> $e")
                })
        }
        callback.onClickFinished(true)
    }
}
