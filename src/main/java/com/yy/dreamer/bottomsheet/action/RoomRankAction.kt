/*
 * Flips the room's rank switch through RoomSwitchService. It reads the current config, reports a
 * stat, then sends the opposite value with subscribeOn io and observeOn the main thread, where the
 * result toast is shown. onClickFinished(true) runs right after subscribing, before the request
 * completes, and the returned subscription is not kept.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.RoomSwitchService
import plugin.switches.WelvoRia
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 跟排行榜相关
 */
class RoomRankAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        LogInjectManager.info("Inject_RoomRankAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))

        // 设置房间是否显示排行榜
        context?.let {
            // When this reads true, the code writes 0 and prepares the closed-rank toast and key
            // 0021. When it reads false, it writes 1 with the opened-rank toast and key 0020.
            val isHiddenRank = ServiceLocator.get(RoomSwitchService::class.java).getSwitchConfig(WelvoRia.rank)

            val toast = if (isHiddenRank) "已关闭排行榜" else "已开启排行榜"
            val statEventKey = if (isHiddenRank) "0021" else "0020"
            StatReporter.reportAction(statEventKey)

            ServiceLocator.get(RoomSwitchService::class.java).modifySwitchConfig(WelvoRia.rank, if (isHiddenRank) 0 else 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogInjectManager.info("Inject_RoomRankAction", arrayOf<Any?>("onClick\$lambda-0", toast, it))
                        Logger.d("DefaultMenuAction", "modifySwitchConfig RANK_SWITCH success -> $it")
                        // On a result that is not a success, the result's msg is shown instead of
                        // the prepared toast.
                        val isSuccess = it.isSuccess
                        // 弹Toast
                        ToastUtil.show(if(isSuccess) toast else it.msg)
                    }, {
                        LogInjectManager.info("Inject_RoomRankAction", arrayOf<Any?>("onClick\$lambda-1", it))
                        // Errors are only logged, and no toast is shown in this path.
                        Logger.e("DefaultMenuAction", "modifySwitchConfig RANK_SWITCH error -> $it")
                    })
        }

        callback.onClickFinished(true)
    }

}
