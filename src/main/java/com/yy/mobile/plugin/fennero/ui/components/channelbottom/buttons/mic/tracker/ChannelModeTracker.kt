/*
 * Keeps one mic power-state item that matches the channel's current mode, and passes its changes
 * to the given listener. onCreate binds bus events and builds the item from the current channel
 * info, using mic-queue mode when no mode is set. Later channel info events replace the item only
 * when the mode changes. onDestroy detaches the listener, destroys the item and unbinds events.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import app.channel.event.ChannelInfoChangeEvent as ChannelInfoUpdateEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver as MicStateListener
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelInfo
import selsarel.ChairManModeItem
import selsarel.FreeModeItem
import selsarel.MicQueueModeItem

class ChannelModeTracker(private val listener: MicStateListener) : EventCompat {

    private var binder: EventBinder? = null

    private var powerItem: PowerStateItem? = null

    private var channelMode: ChannelInfo.ChannelMode? = null

    /**
     * The previous item is destroyed before the new one is created, so only one item is active at
     * a time. Any mode other than free or admin, including unlisted ones, falls back to a
     * mic-queue item. The new item is started before the listener is attached.
     */
    private fun changeChannelMode(mode: ChannelInfo.ChannelMode) {
        Logger.info(TAG, "changeChannelMode $mode")
        powerItem?.onDestroy()

        val item = when (mode) {
            ChannelInfo.ChannelMode.Free_Mode -> {
                FreeModeItem.create()
            }
            ChannelInfo.ChannelMode.ADMIN_Mode -> {
                ChairManModeItem.create()
            }
            ChannelInfo.ChannelMode.MicQueue_Mode -> {
                MicQueueModeItem.create()
            }
            else -> {
                MicQueueModeItem.create()
            }
        }
        item.start()
        item.addListener(listener)
        powerItem = item
        channelMode = mode
    }

    /**
     * 当前是否可说话
     */
    fun isPowerOn(): Boolean {
        // Returns false while no item exists, such as before onCreate.
        return powerItem?.isSpeakAllowed() == true
    }

    fun onCreate() {
        onEventBind()
        val currentMode: ChannelInfo.ChannelMode? = ChannelApi.Factory.get().getCurrentChannelInfo().channelMode
        Logger.info(TAG, "onCreate channel currentMode:$currentMode")
        changeChannelMode(currentMode ?: ChannelInfo.ChannelMode.MicQueue_Mode)
    }

    @BusEvent
    fun onUpdateCurrentChannelInfo(args: ChannelInfoUpdateEvent) {
        Logger.info(TAG, "onUpdateCurrentChannelInfo ${args.channelInfo.channelMode}")
        // Updates with the same mode are ignored, so the running item and its listener are kept
        // rather than rebuilt.
        if (args.channelInfo.channelMode == channelMode) return
        changeChannelMode(args.channelInfo.channelMode)
    }

    fun onDestroy() {
        powerItem?.run {
            removeListener(listener)
            onDestroy()
        }
        onEventUnBind()
    }


    override fun onEventBind() {
        // The binder is created once and then reused on every later bind.
        var myBinder = binder
        if (myBinder == null) {
            myBinder = ChannelEventBinder()
            binder = myBinder
        }
        myBinder.bindEvent(this)
    }

    override fun onEventUnBind() {
        binder?.unBindEvent()
    }

    companion object {
        private const val TAG = "MicStateTracker"
    }
}
