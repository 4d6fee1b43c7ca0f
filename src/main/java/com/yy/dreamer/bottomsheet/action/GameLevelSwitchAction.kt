/*
 * Toggles the game-level switch from the menu. It reads the current state, picks the opposite
 * status along with its toast text and click code, and sends the change through SwitchManager. The
 * request runs on the IO scheduler and its result is handled on the main thread, where a toast is
 * shown; errors are only logged. The menu callback is finished at once, without waiting for the
 * request.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import plugin.switches.WelvoRia

/**
 * 游戏段位开关
 */
internal class GameLevelSwitchAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        context?.also { ctx ->
            val switchManager = ServiceLocator.getService(SwitchManager::class.java)
            val oldSwitch = switchManager.getSwitchConfig(WelvoRia.gameLevel)
            val tips: String
            val actionId: String
            val newStatus: Int
            // An off switch maps to newStatus 1 and an on switch to 0. The tips and actionId are
            // set in the same branch, so the toast and the report match the requested change.
            if (!oldSwitch) {
                newStatus = 1
                tips = "已开启游戏段位"
                actionId = "0022"
            } else {
                newStatus = 0
                tips = "已关闭游戏段位"
                actionId = "0023"
            }
            WellatoReporter.reportClick(actionId)
            ServiceLocator.getService(SwitchManager::class.java).modifySwitchConfig(WelvoRia.gameLevel, newStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSwitchModified(tips, it)
                }, {
                    onSwitchModifyFailed(it)
                })
        }
        // Reached even when context is null, so the menu is finished whether or not a request was
        // sent.
        callback.onClickFinished(true)
    }

    private fun onSwitchModified(tips: String, result: BaseEntity) {
        Logger.info("DefaultMenuAction", "modifySwitchConfig GAME_LEVEL_SWITCH  success -> $result")
        // When the response body reports failure, the server's msg is shown instead of the
        // prepared tips.
        val text = if (result.isSuccess) tips else result.msg
        ToastUtil.show(text)
    }

    private fun onSwitchModifyFailed(error: Throwable) {
        Logger.error("DefaultMenuAction", "modifySwitchConfig GAME_LEVEL_SWITCH error -> $error")
    }
}
