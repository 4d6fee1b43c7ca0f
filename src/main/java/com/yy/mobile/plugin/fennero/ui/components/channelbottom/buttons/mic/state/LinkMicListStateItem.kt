/*
 * Tracks whether the logged-in user's uid is a key in the channel's multi-mic link list, and
 * treats membership as this item's determined state. onRestart samples the list from ChannelApi,
 * and onUpdateLinkMicList recomputes from each pushed map. A sub-channel change or leaving the
 * channel forces the flag to false. Each handler calls notifyPowerStateChanged, and onStop clears
 * the flag to unknown.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import app.extinfo.ChannelLongMap
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

class LinkMicListStateItem(parent: PowerStateItem?) : PowerStateItem(parent, true) {

    companion object {
        private const val TAG = "LinkMicListStateItem"

        private const val descriptionText = "连麦列表状态"
    }

    /**
     * Null means unknown since onStop; only true makes isDetermined return true.
     */
    private var inLinkMic: Boolean? = null

    private var eventBinder: EventBinder? = null

    override fun getDescription(): String {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("description"))
        return descriptionText
    }

    override fun isDetermined(): Boolean {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("isDetermined"))
        return inLinkMic == true
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onRestart"))
        // With an empty list the flag is left as it was, so after onStop it stays null and
        // isDetermined returns false until an update event arrives.
        if (!ChannelApi.Factory.get().getMicMultiList().isEmpty()) {
            inLinkMic = ChannelApi.Factory.get().getMicMultiList().containsKey(LoginHelper.getUid())
            Logger.i(TAG, "#音频态#是否连麦： $inLinkMic [onRestart]")
        }
    }

    @BusEvent
    fun onDreamerChangeSubChannelBefore(event: SubChannelChangeEvent) {
        LogInjectManager.info(
            "Inject_LinkMicListStateItem",
            arrayOf<Any?>("onDreamerChangeSubChannelBeforeEvent", event)
        )
        Logger.i(TAG, "DreamerChangeSubChannelBeforeEvent")
        // Set to false without reading the list, so the user counts as not linked until
        // onUpdateLinkMicList sets it again.
        inLinkMic = false
        Logger.i(TAG, "#音频态#切子频道 是否连麦： $inLinkMic")
        notifyPowerStateChanged()
    }

    @BusEvent
    fun onLeaveCurrentChannel(event: LeaveChannelEvent) {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onLeaveCurrentChannel", event))
        Logger.i(TAG, "onLeaveCurrentChannel")
        inLinkMic = false
        Logger.i(TAG, "#音频态#离开频道 是否连麦： $inLinkMic")
        notifyPowerStateChanged()
    }

    @BusEvent(mainThread = true)
    fun onUpdateLinkMicList(event: ChannelLongMap) {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onUpdateLinkMicList", event))
        // Logs the previous value, before the event's idMap replaces it.
        Logger.i(TAG, "onUpdateLinkMicList inLinkMicList:$inLinkMic")
        // Keyed by uid: for uid 1001, an idMap with keys 1001 and 2002 gives true, and an empty
        // map gives false.
        inLinkMic = event.idMap.containsKey(LoginHelper.getUid())
        Logger.i(TAG, "#音频态#是否连麦： $inLinkMic")
        notifyPowerStateChanged()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        if (eventBinder == null) {
            // Created once and reused across bind and unbind cycles.
            eventBinder = MicTripleEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_LinkMicListStateItem", arrayOf<Any?>("onStop"))
        inLinkMic = null
    }

}
