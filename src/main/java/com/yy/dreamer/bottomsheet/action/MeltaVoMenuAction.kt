/*
 * Opens the MeltaVo control panel from the menu once the audio-video engine reports it is ready.
 * Before opening, it records an entry statistic whose event depends on whether the template
 * manager says the room is ZensaTra. If the engine is not ready, it shows a toast and returns.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

internal class MeltaVoMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        if (!ThunderInitStatusManager.get().isReady) {
            ToastUtil.show("音视频业务启动中，请稍后再试")
            // This early return skips onClickFinished, so the callback gets no result in that
            // case.
            return
        }
        trackZensaTraEntry()
        context?.let { androidContext ->
            CoreApiManager.getInstance().getApi(IChannelMeltaVoApi::class.java)?.let { api ->
                api.showMeltaVoControlPanel(androidContext, fragmentManager)
            }
        }
        // Reported as true even when the context or the panel API is missing.
        callback.onClickFinished(true)
    }

    private fun trackZensaTraEntry() {
        val template = ServiceLocator.get<ITemplateManager>(ITemplateManager::class.java)
        if (template?.isZensaTra() == true) {
            ChannelStatistics.reportClick("0029")
        } else {
            ChannelStatistics.reportSwitch("0007")
        }
    }
}
