/*
 * Tracks whether the current channel is under mic control; when it is, this item is a determined
 * condition that forbids speaking, because canSpeak is false. The flag is loaded from the channel
 * info on restart and cleared on stop. It is also updated by SyriRelStateArgs events, and each of
 * these notifies the power chain.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import micevent.SyriRelStateArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.log.Logger

/**
 * 频道是否控麦.
 */
internal class ControlMicStateItem(parent: PowerStateItem?): PowerStateItem(parent, false) {

    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "ControlMicStateItem"
        private const val DESCRIPTION  = "控麦状态"
    }

    override fun getDescription(): String = DESCRIPTION

    override fun isDetermined(): Boolean {
        return controlMic == true
    }

    /**
     * Null before the first onRestart and after onStop; only true makes this item determined.
     */
    private var controlMic: Boolean? = null

    override fun onRestart() {
        controlMic = ChannelApi.Factory.get().currentChannelInfo.isControlMic
        Logger.info(TAG, "#音频态#是否控麦： $controlMic")
    }

    override fun onEventBind() {
        super.onEventBind()
        // A later bind reuses the existing binder; super.onEventBind runs first and registers the
        // join and leave handlers.
        eventBinder = eventBinder?: MicSingleEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind(){
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        controlMic = null
    }

    @BusEvent(mainThread = true)
    fun onControlMicChanged(args: SyriRelStateArgs){
        controlMic = args.isControl
        Logger.info(TAG, "onSyriRelStateControlMic isControl： $controlMic")
        Logger.info(TAG, "#音频态#是否控麦： $controlMic")
        notifyPowerStateChanged()
    }
}
