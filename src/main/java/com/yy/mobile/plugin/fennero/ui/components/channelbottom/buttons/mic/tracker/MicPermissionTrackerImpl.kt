/*
 * Tracks whether the user may speak by keeping one PowerStateItem that matches the current channel
 * mode, and forwards that item's changes to the given PowerStateObserver. onCreate binds bus
 * events, then builds the item for the current mode. Each ChannelInfoChangeEvent with a different
 * mode destroys the old item and builds a new one. hasPower delegates to the live item. onDestroy
 * detaches the listener, destroys the item and unbinds events, so onCreate is expected to run
 * first.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import app.channel.event.ChannelInfoChangeEvent
import app.channel.mode.ChairManMode
import app.channel.mode.FreeMode
import app.channel.mode.MicQueueMode
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelInfo

internal class MicPermissionTrackerImpl(
    private val listener: PowerStateObserver
) : MicPermissionTracker {
    /**
     * The item built for channelMode; it is null before onCreate, and hasPower then reports false.
     */
    private var powerStateItem: PowerStateItem? = null
    /**
     * The mode the current item was built for; incoming events are compared against it to skip
     * rebuilds.
     */
    private var channelMode: ChannelInfo.ChannelMode? = null

    private fun changeChannelMode(mode: ChannelInfo.ChannelMode) {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("changeChannelMode", mode))

        Logger.debug("MicStateTracker", "changeChannelMode $mode")
        powerStateItem?.onDestroy()
        // Free_Mode maps to FreeMode, ADMIN_Mode maps to ChairManMode, and every other mode maps
        // to MicQueueMode.
        val stateItem = when (mode) {
            ChannelInfo.ChannelMode.Free_Mode -> FreeMode.newInstance()
            ChannelInfo.ChannelMode.ADMIN_Mode -> ChairManMode.newInstance()

            else -> MicQueueMode.newInstance()
        }
        stateItem.onCreate()
        stateItem.addListener(listener)
        this.powerStateItem = stateItem
        this.channelMode = mode
    }

    @BusEvent
    fun onUpdateCurrentChannelInfo(args: ChannelInfoChangeEvent) {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("onUpdateCurrentChannelInfo", args))

        Logger.debug("MicStateTracker", "onUpdateCurrentChannelInfo ${args.channelInfo.channelMode}")
        // When the mode is unchanged, the existing item is kept, so its state and listener are not
        // torn down.
        if (args.channelInfo.channelMode == channelMode) {
            return
        }
        changeChannelMode(args.channelInfo.channelMode)
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("onCreate"))

        onEventBind()
        val currentMode = ChannelApi.Factory.get().currentChannelInfo.channelMode
        Logger.debug("MicStateTracker", "onCreate channel currentMode:$currentMode")
        // A null channel mode falls back to MicQueue_Mode, so an item exists once onCreate
        // returns.
        changeChannelMode(currentMode ?: ChannelInfo.ChannelMode.MicQueue_Mode)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("onDestroy"))

        powerStateItem?.apply {
            removeListener(listener)
            onDestroy()
        }
        onEventUnBind()
    }

    override fun hasPower(): Boolean {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("hasPower"))

        return powerStateItem?.hasPower() ?: false
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("onEventBind"))

        // The binder is created once and reused on later bind calls.
        if (eventBinder == null) {
            eventBinder = MicTrackerEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_MicPermissionTracker", arrayOf<Any?>("onEventUnBind"))

        eventBinder?.unBindEvent()
    }
}
