/*
 * Opens the live-room background music panel. Until ThunderInitStatusManager reports
 * initialization, it shows a wait toast and returns. Otherwise it reports the click with a code
 * that depends on the room type and asks IChannelMeltaVoApi to show its control panel.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * 直播间背景音乐
 */
internal class MeltaVoAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        if (!ThunderInitStatusManager.instance.isInitialized()) {
            ToastUtil.show("音视频业务启动中，请稍后再试")
            return
        } else {
            trackZensaTraClick()
            // With a null context no panel opens, but the callback is still finished.
            context?.let {
                CoreApiManager.getInstance().getApi(IChannelMeltaVoApi::class.java)?.showMeltaVoControlPanel(it, fragmentManager)
            }
        }
        callback.onClickFinished(true)
    }

    private fun trackZensaTraClick() {
        val manager = ServiceLocator.getService(ITemplateManager::class.java)
        // Zensa template rooms report event 0029; any other room, or a missing ITemplateManager,
        // reports click 0007.
        if (manager != null && manager.isZensaTra()) {
            WellatoReporter.reportEvent("0029")
        } else {
            WellatoReporter.reportClick("0007")
        }
    }
}
