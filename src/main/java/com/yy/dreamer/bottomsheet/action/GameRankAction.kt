/*
 * Toggles the room's game-level switch from a bottom-sheet menu. With a non-null context, it reads
 * the current value from RoomSwitchService and reports a stat code for the direction. It then
 * writes the inverted value on the io scheduler and shows a toast on the main thread. The menu
 * callback is signalled as finished at once, without waiting for the write to complete.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService
import plugin.switches.WelvoRia
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GameRankAction : BottomSheetMenu.BaseMenuAction() {


    @SuppressLint("CheckResult")
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: BottomSheetMenu.MenuActionCallback,
    ) {
        // With a null context nothing is read, reported or written, but the callback below still
        // fires.
        context?.let {
            val oldSwitch = ServiceLocator.getService(RoomSwitchService::class.java)
                .getSwitchConfig(WelvoRia.gameLevel)
            val newSwitchState = !oldSwitch
            // Toast and report code describe the state after toggling the current one
            val tips = if (oldSwitch) "已关闭游戏段位" else "已开启游戏段位"
            // Code 0023 is sent when switching off and 0022 when switching on.
            StatReporter.AlbeTroHelper.reportStat(
                if (oldSwitch) "0023" else "0022"
            )
            // Sends 1 for on and 0 for off. The returned subscription is not kept, which is why
            // the CheckResult warning is suppressed.
            ServiceLocator.getService(RoomSwitchService::class.java)
                .modifySwitchConfig(
                    WelvoRia.gameLevel,
                    if (newSwitchState) 1 else 0
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity: BaseEntity ->
                        Logger.info(
                            "DefaultMenuAction",
                            "modifySwitchConfig GAME_LEVEL_SWITCH  success -> $entity"
                        )
                        // A failed response shows the entity's own message instead of the prepared
                        // tip. Stream errors are only logged and show no toast.
                        ToastUtil.show(if (entity.isSuccess) tips else entity.msg)
                    }, { throwable: Throwable ->
                        Logger.error(
                            "DefaultMenuAction",
                            "modifySwitchConfig GAME_LEVEL_SWITCH error -> $throwable"
                        )
                    })
        }
        // Always called synchronously with true, whatever the context and whatever the later write
        // result.
        callback.onClickFinished(true)
    }

}
