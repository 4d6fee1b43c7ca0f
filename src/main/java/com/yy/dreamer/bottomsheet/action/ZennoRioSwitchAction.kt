/*
 * Flips the cloud game switch. It reads the current WelvoRia.zennoRio value from SwitchManager,
 * picks the opposite state, reports the matching open or close event, and asks SwitchManager to
 * store the new value. The toast text is chosen before the request and shown when the result
 * arrives on the main thread.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import plugin.switches.WelvoRia
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description: 打开&关闭 玩云游的入口
 */
class ZennoRioSwitchAction : DefaultMenuAction() {

    companion object {
        private const val TAG = "DefaultMenuAction"

        //打开
        private const val CLOUD_GAME_OPEN_EVENT = "0024"

        //关闭
        private const val CLOUD_GAME_CLOSE_EVENT = "0025"
    }

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        activity?.let {
            // openOrClose is the target state. A switch that is currently false gives true, which
            // sends 1 and the opening tip. A true switch sends 0.
            val openOrClose = !ServiceLocator.get(SwitchManager::class.java)
                .getSwitchConfig(WelvoRia.zennoRio)
            val tip = if (openOrClose) {
                "已开启玩云游"
            } else {
                "已关闭玩云游"
            }
            val reportEventId = if (openOrClose) {
                CLOUD_GAME_OPEN_EVENT
            } else {
                CLOUD_GAME_CLOSE_EVENT
            }
            WellatoReporter.reportEvent(reportEventId)

            // The request runs on the io scheduler. Errors are only logged and show no toast.
            ServiceLocator.get(SwitchManager::class.java).modifySwitchConfig(
                WelvoRia.zennoRio,
                if (openOrClose) 1 else 0
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Logger.debug(
                        TAG, "modifySwitchConfig CLOUD_GAME_SWITCH success -> $result"
                    )
                    // 弹出修改结果提示，失败时展示服务端信息
                    ToastUtil.show(if (!result.isSuccess) result.msg else tip)
                }, { throwable ->
                    Logger.e(TAG, "modifySwitchConfig CLOUD_GAME_SWITCH error -> $throwable")
                })
        }
        // Finishes right away, before modifySwitchConfig responds. A null activity skips the
        // toggle but still finishes.
        callback.onClickFinished(true)
    }
}
