/*
 * Holds a player type, a conversion callback and at most one attached Receiver, and picks that
 * receiver from the registered list. Callers set the player type and then call createReceiver,
 * which attaches the chosen receiver with this object as its callback. Converted position data
 * therefore comes back through the subclass's onConvertCallback, and onRelease detaches the
 * receiver.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import android.os.Bundle
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.video.WatchLiveParamsRegister
import com.yy.mobile.util.log.Logger

abstract class BaseDataReceiver(
    mConverterCallback: ConvertCallback? = null,
    mCurrentPlayerType: RoomDisplayType = RoomDisplayType.NONE
) : EventCompat, ReceiverHost, ConvertCallback {

    companion object {
        const val TAG = "BaseDataReceiver"
    }

    /**
     * Downstream consumer; this class only stores it, and subclasses reach it through
     * getConverterCallback.
     */
    private var converterCallback: ConvertCallback? = mConverterCallback
    private var playerType: RoomDisplayType = mCurrentPlayerType
    private var currentReceiver: Receiver? = null

    /**
     * Runs while the base is constructed, before any subclass initializer, so an override of
     * onEventBind cannot rely on subclass fields yet.
     */
    init {
        onEventBind()
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

    /**
     * Unbinds events and resets the receiver so it drops its bundle and callback; subclass
     * overrides call super to keep this cleanup.
     */
    override fun onRelease() {
        onEventUnBind()
        currentReceiver?.reset()
        currentReceiver = null
    }

    override fun setConverterCallback(converterCallback: ConvertCallback?) {
        this.converterCallback = converterCallback
    }

    override fun setPlayerType(
        playerType: RoomDisplayType
    ) {
        Logger.i(TAG, "setPlayerType playerType:$playerType, mCurrentPlayerType:${this.playerType}")
        // The stored type ends up equal to the argument in every case; the early return only skips
        // rewriting an equal value. Changing the type does not rebuild the receiver, so
        // createReceiver must run again to match it.
        if (this.playerType != RoomDisplayType.NONE) {
            if (this.playerType == playerType) {
                return
            }
        }
        this.playerType = playerType
    }

    override fun createReceiver(
        bundle: Bundle?
    ) {
        Logger.i(TAG, "createReceiver")
        // The old receiver is reset before another is chosen; if no registered receiver can handle
        // the type, currentReceiver stays null.
        currentReceiver?.reset()
        currentReceiver = null
        val receivers = WatchLiveParamsRegister.dataReceivers
        // The first registered receiver that can handle the current player type is attached
        for (rec in receivers) {
            if (rec.canHandle(this.playerType, bundle)) {
                currentReceiver = rec
                rec.attach(this.playerType, bundle, this)
                break
            }
        }
    }

    override fun getPlayerType(): RoomDisplayType {
        return playerType
    }

    override fun getReceiver(): Receiver? {
        return currentReceiver
    }

    protected fun getConverterCallback(): ConvertCallback? {
        return converterCallback
    }

    protected fun getCurrentPlayerType(): RoomDisplayType {
        return playerType
    }

    protected fun getCurrentReceiver(): Receiver? {
        return currentReceiver
    }

    protected fun setConverterCallbackField(converterCallback: ConvertCallback?) {
        this.converterCallback = converterCallback
    }

    protected fun setCurrentPlayerType(currentPlayerType: RoomDisplayType) {
        this.playerType = currentPlayerType
    }

    protected fun setCurrentReceiver(currentReceiver: Receiver?) {
        this.currentReceiver = currentReceiver
    }
}
