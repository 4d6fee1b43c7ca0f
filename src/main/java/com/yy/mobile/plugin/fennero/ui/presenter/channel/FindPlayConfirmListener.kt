/*
 * Confirm/cancel callback for a find-play dialog. OK closes find-play through the service looked
 * up at click time. Each button reports its own statistics code, so the two choices are counted
 * separately.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService as FindPlayService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics

class FindPlayConfirmListener() : DialogCallbacks.ConfirmCancelCallback {
    override fun onCancel() {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$showComfirmCancelFindPlayDialog\$1",
            arrayOf<Any?>("onCancel")
        )
        ChannelStatistics.report("0019")
    }

    override fun onOk() {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$showComfirmCancelFindPlayDialog\$1",
            arrayOf<Any?>("onOk")
        )
        // If no service is registered, the close is skipped but the report below still runs.
        ServiceLocator.get(FindPlayService::class.java)?.closeFindPlay()
        ChannelStatistics.report("0020")
    }
}
