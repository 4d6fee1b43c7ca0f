/*
 * Answers a one-off mic-permission query. It builds a temporary power-state item for the current
 * channel mode, starts it, reads hasPower and destroys it. It attaches no listener and keeps no
 * state between calls.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import app.channel.mode.ChairManMode
import app.channel.mode.FreeMode
import app.channel.mode.MicQueueMode
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelInfo

/**
 * 获取当前是否有麦克风权限
 */
object SignalBrimeRaFinder {
    private const val TAG = "SignalBrimeRaFinder"

    /**
     * 不考虑白名单的权限
     */
    fun hasPermissionIgnoreWhitelist(): Boolean {
        LogInjectManager.info("Inject_SignalBrimeRaFinder", arrayOf<Any?>("hasPermissionIgnoreWhitelist"))

        val currentMode = ChannelApi.Factory.get().currentChannelInfo.channelMode
        Logger.debug(TAG, "onCreate channel currentMode:$currentMode")
        // The mode mapping matches MicPermissionTrackerImpl, except that ChairManMode and
        // MicQueueMode get a true argument here; a null mode also falls through to MicQueueMode.
        val item = when (currentMode) {
            ChannelInfo.ChannelMode.Free_Mode -> FreeMode.newInstance()
            ChannelInfo.ChannelMode.ADMIN_Mode -> ChairManMode.newInstance(
                true
            )

            else -> MicQueueMode.newInstance(true)
        }
        item.onCreate()
        val hasPermission = item.hasPower()
        item.onDestroy()
        return hasPermission
    }
}
