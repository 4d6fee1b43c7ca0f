/*
 * Exit action run when leaving a live room. It asks the leave-policy service to apply its policy,
 * and in that policy's callback it exits the current channel with the top and sub ids, then
 * subscribes "leaveguide" on the feature config service.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import app.ixridor.GalraTraApi as ChannelFeatureConfig
import app.channel.room.RoomController as ChannelUserPolicy
import channelexit.ChannelExitHelper
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.room.protocol.BaseEntity

internal object LiveExitAction : () -> Unit{
    override fun invoke() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$innerExitLive\$5", arrayOf<Any?>("invoke"))
        // If the policy service is not registered, nothing happens and the channel is not exited.
        ServiceLocator.get(ChannelUserPolicy::class.java)?.applyLeavePolicy(true, true, { entity: BaseEntity ->
            LogInjectManager.info(
                "Inject_ChannelCompatPresenter\$innerExitLive\$5",
                arrayOf<Any?>("invoke\$lambda-0", entity)
            )
            // Channel ids are read when the callback fires, not when invoke runs.
            ChannelExitHelper.exitChannel(
                true,
                0L,
                true,
                ChannelApi.Factory.get().getCurrentChannelInfo().topSid,
                ChannelApi.Factory.get().getCurrentChannelInfo().subSid,
                10
            )
            ServiceLocator.get(ChannelFeatureConfig::class.java).subscribe("leaveguide")
        })
    }
}
