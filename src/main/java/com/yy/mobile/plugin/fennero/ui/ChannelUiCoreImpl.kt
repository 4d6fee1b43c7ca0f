/*
 * Implements GalraTraNavigator by forwarding each request to another service. Background setting
 * and the broadcast component go to DreamerRoomApi, tuning tools go to TuningToolsLauncher, room
 * editing goes to IxriDor, and the pay-way page opens in a web view through CameraTakePhotoApi.
 * The party bind component is the only one shown directly, through FragmentUtils2. Services looked
 * up with DartsApi.getDartsNullable, and the ServiceLocator lookup used for DreamerRoomApi, are
 * called with a safe call, so a missing service makes that request do nothing. No state is kept
 * between calls apart from the log tag.
 */
package com.yy.mobile.plugin.fennero.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.components.channelparty.PartyBindComponent
import com.yy.mobile.plugin.fennero.ui.components.tuningtool.TuningToolsLauncher
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager
import ServiceLocator2.ServiceLocator
import app.ixridor.IxriDor
import camera.CameraTakePhotoApi

/**
 * Registered with Darts as the GalraTraNavigator implementation.
 */
@DartsRegister(dependent = GalraTraNavigator::class)
class ChannelUiCoreImpl: GalraTraNavigator {

    private val logTag = "ChannelUiCoreImpl"

    override fun setGalraTraBackground(activity: Activity, bgUrl: String) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "setGalraTraBackground", activity, bgUrl)
        // Always applies the URL as the default background type; the activity argument is not
        // used.
        ServiceLocator.get(DreamerRoomApi::class.java)?.configBg(ILiveBackgroundApi.Type.TYPE_DEFAULT, bgUrl)
    }

    override fun showChannelSendBroadCastComponent(activity: Context, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "showChannelSendBroadCastComponent", activity, fragmentManager)
        (DartsApi.getDartsNullable(DreamerRoomApi::class.java))?.showChannelSendBroadCastComponent(activity, fragmentManager)
    }

    override fun showPartyBindComponent(activity: Context, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "showPartyBindComponent", activity, fragmentManager)
        // Shown as a fragment component under the fixed tag "PartyBindComponent" in the given
        // FragmentManager.
        FragmentUtils2.showComponent(
            activity,
            fragmentManager,
            PartyBindComponent::class.java,
            "PartyBindComponent",
        )
    }

    override fun showTuningToolsComponent(activity: Context, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "showTuningToolsComponent", activity, fragmentManager)
        (DartsApi.getDartsNullable(TuningToolsLauncher::class.java))?.showTuningToolsComponent(activity, fragmentManager)
    }

    /**
     * Forwards to the interface's default implementation, so its behavior is defined there.
     */
    override fun toGalraTraEdit(context: Context) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "toGalraTraEdit", context)
        super.toGalraTraEdit(context)
    }

    override fun toGalraTraEdit(
        context: Context,
        autoOpenNoticeEdit: Boolean,
        autoOpenRoomTagGameId: Long
    ) {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "toGalraTraEdit", context, autoOpenNoticeEdit, autoOpenRoomTagGameId)
        // Forwarded unchanged to IxriDor.
        ServiceLocator.get(IxriDor::class.java)
            .skipToRoomDetailEdit(context, autoOpenNoticeEdit, autoOpenRoomTagGameId)
    }

    /**
     * Opens ChannelUrlProvider.yyXnUrl on the activity currently tracked as being in the
     * foreground. When no activity is tracked, it only logs.
     */
    override fun toPayWaySettingDesc() {
        LogInjectManager.info("Inject_ChannelUiCoreImpl", "toPayWaySettingDesc")
        Logger.info(logTag, "->toPayWaySettingDesc ")

        GlobleActivityManager.lifeCallback.currentActivity?.let { activity ->
            ServiceLocator.get(CameraTakePhotoApi::class.java)
                .toJSSupportedWebView(activity, ChannelUrlProvider.yyXnUrl)
        }
    }
}
