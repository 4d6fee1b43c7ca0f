/*
 * Toggles the game-level switch from the menu. It reads the current switch state from the switch
 * plugin service and reports a statistic for the direction of the change. It then asks the
 * service, on an IO thread, to store the opposite value, and shows a toast with the result on the
 * main thread. The click is reported finished at once, before the request completes.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager as SwitchPluginService
import plugin.switches.WelvoRia
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class GameLevelSwitchMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        if (context != null) {
            val switchConfig = ServiceLocator.get<SwitchPluginService>(SwitchPluginService::class.java)
                .getSwitchConfig(WelvoRia.gameLevel)

            // switchParam mirrors the current state (true gives 1, false gives 0). The value sent
            // is switchParam xor 1, so 1 becomes 0 and 0 becomes 1.
            val switchParam = if (switchConfig) {
                ChannelStatistics.reportSwitch("0023")
                1
            } else {
                ChannelStatistics.reportSwitch("0022")
                0
            }
            // The toast describes the state after the change: a current value of 1 means the
            // switch is being turned off.
            val toast = if (switchParam == 1) "已关闭游戏段位" else "已开启游戏段位"
            ServiceLocator.get<SwitchPluginService>(SwitchPluginService::class.java)
                .modifySwitchConfig(WelvoRia.gameLevel, switchParam xor 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onModifySwitchSuccess(toast, it!!) },
                    { onModifySwitchError(it!!) }
                )
        }
        callback.onClickFinished(true)
    }

    /**
     * 处理游戏段位菜单开关修改接口成功结果。
     *
     * @param toast 操作成功后的提示文案。
     * @param it 开关修改接口响应。
     */
    private fun onModifySwitchSuccess(toast: String, it: BaseEntity) {
        Logger.debug(TAG, "modifySwitchConfig GAME_LEVEL_SWITCH  success -> $it")
        // When the response reports failure, the server's message is shown in place of the
        // prepared toast.
        ToastUtil.show(if (it.isSuccess) toast else it.msg)
    }

    /**
     * 处理游戏段位菜单开关修改接口失败结果。
     *
     * @param throwable 接口请求异常。
     */
    private fun onModifySwitchError(throwable: Throwable) {
        Logger.warn(TAG, "modifySwitchConfig GAME_LEVEL_SWITCH error -> $throwable")
    }

    companion object {
        private const val TAG = "DefaultMenuAction"
    }
}
