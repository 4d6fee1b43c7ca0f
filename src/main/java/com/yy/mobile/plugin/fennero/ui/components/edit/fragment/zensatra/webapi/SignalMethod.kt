/*
 * Pushes channel setting changes into registered web fragments and exposes the JavaScript methods
 * of the signal module. Binding creates or reuses an event binder, subscribes this object to bus
 * events and registers the two bridge methods. Channel-change, mode-change and mobile-info events
 * each rebuild the current settings and call onSignalChanged in every registered fragment.
 * Unbinding reverses this and drops all fragments, so callers must add their targets again after
 * the next bind.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.javascript.JsBridge
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.bratevik.api.svc.SvcEvent
import user.ChannelInfoProvider

class SignalMethod : EventCompat {

    /**
     * Fragments that receive pushes. There is no duplicate check, so a fragment added twice is
     * called twice on each change.
     */
    private val fragments: MutableList<WebViewFragment> = ArrayList()

    /**
     * Created on the first bind and kept afterwards, so later binds reuse the same binder.
     */
    private var eventBinder: EventBinder? = null

    private val signalGetChannelMethod = SignalGetChannelMethod()

    private val channelChangeListener = SignalUpdateChannelMethod()

    /**
     * Builds a javascript: URL for each fragment and loads it, for example
     * javascript:onSignalChanged('{"speakModal":0,...}'). The settings are read afresh for every
     * fragment. With no fragments nothing happens.
     */
    private fun notifySignalChanged() {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("notifySignalChanged"))
        fragments.forEach {
            val msg = StringBuilder()
            msg.append("javascript:").append("onSignalChanged('")
                .append(
                    JsonParser.toJson(
                        SignalChannelInfo(
                            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentChannelInfo(),
                            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentMobileChannelInfo()
                        )
                            .settings
                    )
                )
                .append("')")
            Logger.d(TAG, "invoke:$msg")
            it.loadUrl(msg.toString())
        }
    }

    fun addMessageTarget(webFragment: WebViewFragment) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("addMessageTarget", webFragment))
        fragments.add(webFragment)
    }

    fun removeMessageTarget(webFragment: WebViewFragment) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("removeMessageTarget", webFragment))
        fragments.remove(webFragment)
    }

    /**
     * Only logs. A bulletin update does not push settings to the pages.
     */
    @BusEvent
    fun onBulletinChangeNotify(args: SvcEvent.ETSvcBulliteUpdateRes) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("onBulletinChangeNotifyEventArgs", args))
        Logger.d(TAG, "onBulletinChangeNotifyEventArgs = $args")
    }

    /**
     * Every successful mode change triggers a push, whatever the arguments hold.
     */
    @BusEvent
    fun onChangeMobileChannelModeSuccess(args: RoomClientOnChangeMobileChannelModeSuccessArgs) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("onChangeMobileChannelModeSuccess", args))
        Logger.d(
            TAG,
            "onChangeMobileChannelModeSuccess speakModal=${args.speakModal} b=${args.b}"
        )
        notifySignalChanged()
    }

    @BusEvent
    fun onChannelChanged(args: RoomClientOnChannelChangedArgs) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("onChannelChanged", args))
        // A push happens only when the event carries new channel info. A null value is ignored.
        args.mCurChannelInfo?.let {
            Logger.i(TAG, "onChannelChanged")
            notifySignalChanged()
        }
    }

    @BusEvent
    fun updateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("updateMobileChannelInfo", args))
        // A push happens only when both the info and its speak mode are non-null.
        args.info?.speakModal?.let {
            Logger.i(TAG, "updateMobileChannelInfo spekMode=$it")
            notifySignalChanged()
        }
    }

    /**
     * Bridge registration follows event binding, so the page methods become available once events
     * are flowing.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("onEventBind"))
        (eventBinder ?: ZensaTraWebApiEventProxy().apply {
            eventBinder = this
        }).bindEvent(this)
        Logger.d(TAG, "onEventBind")

        JsBridge.register(signalGetChannelMethod)
        JsBridge.register(channelChangeListener)
    }

    /**
     * Unbinding clears the fragments and unregisters the same two method instances that
     * onEventBind registered.
     */
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_SignalMethod", arrayOf("onEventUnBind"))
        eventBinder?.unBindEvent()
        Logger.d(TAG, "onEventUnBind")
        fragments.clear()

        JsBridge.unregister(signalGetChannelMethod)
        JsBridge.unregister(channelChangeListener)
    }

    companion object {
        private const val TAG = "SignalMethod"
    }
}
