/*
 * Tracks whether the logged-in user is blocked from voice for being a channel guest while the
 * channel's forbidGuestVoice flag is set. Only a blocked user counts as this item's determined
 * state. onRestart takes a fresh reading from ChannelApi without notifying. The two bus handlers
 * recompute the flag from event data and call notifyPowerStateChanged. onStop clears the flag back
 * to unknown.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import app.channel.event.ChannelInfoChangeEvent
import app.extinfo.ChannelPowerState
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.log.Logger

class GuestForbiddenStateItem(parent: PowerStateItem?) : PowerStateItem(parent, false) {

    companion object {
        private const val TAG = "GuestForbiddenStateItem"

        private const val descriptionText = "自由模式下禁止游客语音"
    }

    /**
     * Null means not computed since the last onStop, true blocks, and false allows; isDetermined
     * returns true only for true.
     */
    private var isLimit: Boolean? = null
    /**
     * Created on the first onEventBind and kept, so later bind and unbind cycles reuse the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    override fun getDescription(): String {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("description"))
        return descriptionText
    }

    override fun isDetermined(): Boolean {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("isDetermined"))
        return isLimit == true
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("onRestart"))
        val currentRole = ChannelApi.Factory.get().getCurrentChannelLoginUserPowerInfo()
        // Both conditions must hold, so a guest in a channel without the flag gets false. The
        // guest check uses the topSid and subSid carried in the power info itself.
        isLimit = currentRole.isChannelGuest(
            currentRole.topSid,
            currentRole.subSid
        ) && ChannelApi.Factory.get().getCurrentChannelInfo().forbidGuestVoice
        Logger.i(TAG, "#音频态#自由模式下禁止游客语音，禁止:$isLimit [onRestart]")
    }

    @BusEvent(mainThread = true)
    fun onChannelLoginRolersChanged(roleInfos: ChannelPowerState) {
        LogInjectManager.info(
            "Inject_GuestForbiddenStateItem",
            arrayOf<Any?>("onChannelCurrentLoginRolers", roleInfos)
        )
        // Takes the role from the event but the forbid flag from the current channel info. This
        // handler notifies even when the value is unchanged.
        val currentRole = roleInfos.powerInfo
        isLimit = currentRole.isChannelGuest(
            currentRole.topSid,
            currentRole.subSid
        ) && ChannelApi.Factory.get().getCurrentChannelInfo().forbidGuestVoice
        Logger.i(TAG, "onChannelCurrentLoginRolers isLimit:$isLimit")
        Logger.i(
            TAG,
            "#音频态#自由模式下禁止游客语音，禁止:$isLimit [IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs]"
        )
        notifyPowerStateChanged()
    }

    @BusEvent(mainThread = true)
    fun onChannelInfoUpdated(event: ChannelInfoChangeEvent) {
        LogInjectManager.info(
            "Inject_GuestForbiddenStateItem",
            arrayOf<Any?>("onUpdateCurrentChannelInfo", event)
        )
        Logger.i(TAG, "onUpdateCurrentChannelInfo forbidGuestVoice: ${event.channelInfo.forbidGuestVoice}")
        val currentRole = ChannelApi.Factory.get().getCurrentChannelLoginUserPowerInfo()
        // Reads forbidGuestVoice from the event's channelInfo instead of querying ChannelApi
        // again.
        val isNewLimit = currentRole.isChannelGuest(
            currentRole.topSid,
            currentRole.subSid
        ) && event.channelInfo.forbidGuestVoice
        // Notifies only on a real change. Because null differs from false, the first update after
        // onStop always notifies: null then false notifies, but a repeated false is skipped.
        if (isLimit != isNewLimit) {
            isLimit = isNewLimit
            Logger.i(TAG, "onUpdateCurrentChannelInfo isLimit change to $isLimit")
            Logger.i(
                TAG,
                "#音频态#自由模式下禁止游客语音，禁止:$isLimit [IChannelLinkClient_updateCurrentChannelInfo_EventArgs]"
            )
            notifyPowerStateChanged()
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = MicPairEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_GuestForbiddenStateItem", arrayOf<Any?>("onStop"))
        // Resets to unknown without notifying, so isDetermined returns false until onRestart or an
        // event sets a value.
        isLimit = null
    }

}
