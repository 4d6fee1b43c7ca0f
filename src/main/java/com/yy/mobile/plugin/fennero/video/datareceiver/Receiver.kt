/*
 * Base for a data source that the host attaches when canHandle accepts a player type and bundle.
 * attach stores the type, bundle and callback, and reset clears them so a detached receiver keeps
 * no reference to the host.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import app.player.layout.WatchLivePositionInfo

import android.os.Bundle
import com.duowan.mobile.dispatcher.model.RoomDisplayType

abstract class Receiver {
    private var playerType: RoomDisplayType? = null
    private var bundle: Bundle? = null
    private var converterCallback: ConvertCallback? = null

    /**
     * Checked by the host in registration order; returning true makes this receiver the one
     * attached.
     */
    abstract fun canHandle(
        playerType: RoomDisplayType,
        bundle: Bundle?
    ): Boolean

    open fun attach(
        type: RoomDisplayType,
        bundle: Bundle?,
        converterCallback: ConvertCallback?
    ) {
        this.playerType = type
        this.bundle = bundle
        this.converterCallback = converterCallback
    }

    open fun reset() {
        this.playerType = null
        this.bundle = null
        this.converterCallback = null
    }

    fun createPositionInfos(size: Int): Array<WatchLivePositionInfo> {
        // Builds one entry per index from 0L and that index; for size 3 the indices are 0, 1 and
        // 2, and a negative size gives an empty array.
        val arr = Array(size.coerceAtLeast(0)) { i -> WatchLivePositionInfo(0L, i) }
        return arr
    }

    protected fun getBundle(): Bundle? {
        return bundle
    }

    protected fun getConverterCallback(): ConvertCallback? {
        return converterCallback
    }

    protected fun getPlayerType(): RoomDisplayType? {
        return playerType
    }

    protected fun setBundle(bundle: Bundle?) {
        this.bundle = bundle
    }

    protected fun setConverterCallback(converterCallback: ConvertCallback?) {
        this.converterCallback = converterCallback
    }

    protected fun setPlayerType(playerType: RoomDisplayType?) {
        this.playerType = playerType
    }
}
