/*
 * Decides whether the logged-in user's channel role meets minRole in the current channel, as a
 * state item built with canSpeak = true. onRestart computes hasPower from the current channel info
 * and login power info. The ChannelPowerState bus event recomputes it from the event's own power
 * info and then calls notifyPowerStateChanged. isDetermined reads only hasPower, and onStop resets
 * it to null.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.log.MLog
import com.garvato.core.channel.ChannelLoginUserPowerInfo
import app.extinfo.ChannelPowerState

/**
 * minRole defaults to 230; any value other than 150, 200, 230 or 255 makes checkPower log a
 * warning and return false.
 */
class AdminSpeakStateItem(parent: PowerStateItem?, val minRole: Int = 230) : PowerStateItem(parent, canSpeak = true) {

    companion object {
        private const val TAG = "AdminSpeakStateItem"
        private const val DESCRIPTION = "频道管理（VP+）权限"
    }

    private var eventBinder: EventBinder? = null

    /**
     * Three states: null before the first onRestart or bus event and after onStop, then true or
     * false; isDetermined treats null the same as false.
     */
    private var hasPower: Boolean? = null

    private fun checkPower(
            userPower: ChannelLoginUserPowerInfo,
            topSid: Long,
            subSid: Long
    ): Boolean {
        MLog.info(
                TAG,
                "#音频态#马甲开麦权限 minRole: $minRole hasPower:$userPower topSid: $topSid, subSid: $subSid"
        )
        // minRole levels: 150 admin, 255 channel owner, 230 VP or owner, 200 MA
        return when (minRole) {
            150 -> userPower.isChannelAdmin(topSid, subSid)
            255 -> userPower.isChannelOW(topSid, subSid)
            // 230 accepts either role, so an owner whose isChannelVP check is false still passes
            // through isChannelOW.
            230 -> userPower.isChannelVP(topSid, subSid) || userPower.isChannelOW(
                    topSid,
                    subSid
            )

            200 -> userPower.isChannelMA(topSid, subSid)
            else -> {
                MLog.warn(TAG, "not support $minRole")
                false
            }
        }

    }

    override fun getDescription(): String {
        return DESCRIPTION
    }

    override fun isDetermined(): Boolean {
        return hasPower == true
    }

    override fun onRestart() {
        val channelInfo = ChannelApi.Factory.get().currentChannelInfo
        val power = ChannelApi.Factory.get().currentChannelLoginUserPowerInfo
        // Unlike the bus handler, this path does not call notifyPowerStateChanged.
        hasPower = checkPower(power, channelInfo.topSid, channelInfo.subSid)
        MLog.info(TAG, "#音频态#马甲开麦权限:$hasPower [onRestart]")

    }

    @BusEvent(mainThread = true)
    fun onChannelCurrentLoginRolers(args: ChannelPowerState) {
        val powerInfo = args.powerInfo
        // Takes topSid and subSid from the event's power info rather than from currentChannelInfo.
        hasPower = checkPower(powerInfo, powerInfo.topSid, powerInfo.subSid)

        MLog.info(TAG, "onChannelCurrentLoginRolers hasVpPower:$hasPower")
        MLog.info(TAG, "#音频态#马甲开麦权限:$hasPower [IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs]")
        notifyPowerStateChanged()
    }

    override fun onEventBind() {
        super.onEventBind()

        // The binder is created once and kept; onEventUnBind does not clear it, so later binds
        // reuse the same instance.
        if (eventBinder == null) {
            eventBinder = MicSingleAltEventProxy()
        }
        if (eventBinder != null) {
            eventBinder?.bindEvent(this)
        }
    }

    override fun onEventUnBind() {
        super.onEventUnBind()

        if (eventBinder != null) {
            eventBinder?.unBindEvent()
        }
    }

    override fun onStop() {
        hasPower = null
    }
}
