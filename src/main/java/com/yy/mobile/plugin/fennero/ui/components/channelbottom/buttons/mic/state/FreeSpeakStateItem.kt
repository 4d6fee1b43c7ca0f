/*
 * Tracks whether the logged-in user holds free-speak permission; when so, this item is a
 * determined condition that allows speaking, because canSpeak is true. The value comes from the
 * rightFreeVoice extension. On restart it reads the cached power info, and later it reads the
 * power info carried by the permission-result and permission-update events. Each event notifies
 * the power chain.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import app.extinfo.LoginPowerHolder
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.util.log.Logger

/**
 * 说话状态.
 */
internal class FreeSpeakStateItem(parent: PowerStateItem?): PowerStateItem(parent, true) {

    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "FreeSpeakStateItem"
        private const val DESCRIPTION  = "自由发言权限"
    }

    override fun getDescription(): String = DESCRIPTION

    override fun isDetermined(): Boolean {
        return freeSpeak == true
    }

    /**
     * Null until onRestart and after onStop; both false and null leave this item undetermined, so
     * it cannot be chosen as the power source.
     */
    private var freeSpeak: Boolean? = null

    override fun onRestart() {
        freeSpeak = ChannelApi.Factory.get().currentChannelLoginUserPowerInfo.rightFreeVoice
        Logger.info(TAG, "#音频态#用户发言权限： $freeSpeak [onRestart]")
    }

    override fun onEventBind() {
        super.onEventBind()
        eventBinder = eventBinder?: MicDuplicateEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind(){
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onStop() {
        freeSpeak = null
    }

    @BusEvent(mainThread = true)
    fun onGetUserPermissionsRes(args: LoginPowerHolder) {

        val info = args.powerInfo
        freeSpeak = info.rightFreeVoice

        Logger.info(TAG, "onGetUserPermissionsRes $freeSpeak")
        Logger.info(TAG, "#音频态#用户发言权限： $freeSpeak [IChannelLinkClient_onGetUserPermRes_EventArgs]")
        notifyPowerStateChanged()
    }

    /**
     * Handled the same way as the permission result: both events replace the flag from the power
     * info they carry.
     */
    @BusEvent(mainThread = true)
    fun onSessionPermissionUpdate(args: LoginPowerHolder) {

        val info = args.powerInfo
        freeSpeak = info.rightFreeVoice

        Logger.info(TAG, "#音频态#用户发言权限： $freeSpeak [IChannelLinkClient_onGetUserPermRes_EventArgs]")
        Logger.info(TAG, "onGetUserForbiddenBroadcast $freeSpeak")
        notifyPowerStateChanged()
    }
}
