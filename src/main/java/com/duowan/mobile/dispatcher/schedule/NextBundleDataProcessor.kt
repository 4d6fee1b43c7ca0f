/*
 * Keeps a snapshot built from a preload Bundle and, while it is set, lets process return that
 * snapshot's layout config instead of the incoming one. onPreload stores the snapshot and asks
 * GameTypeScheduler to resend. A channel event with a nonzero sid or ssid discards it, and process
 * clears it once a non-null config arrives on the same channel. Channel events reach this object
 * only between onCreate and onDestroy.
 */
package com.duowan.mobile.dispatcher.schedule

import android.os.Bundle
import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.yy.mobile.util.log.Logger

class NextBundleDataProcessor : LayoutConfigProcessor,ChannelStateListener {

    companion object{
        private const val logTag = "NextBundleDataProcessor"
    }

    /**
     * Set by onPreload and cleared by a channel change or by process; null means every config
     * passes through unchanged.
     */
    private var pendingData: GameTypeData? = null

    fun onPreload(bundle: Bundle){
        Logger.info(logTag, "onPreload " + this@NextBundleDataProcessor)
        pendingData = GameTypeData(bundle)
        GameTypeScheduler.resend()
    }

    override fun onChannelStateChange(sid: Long, ssid: Long) {
        // An event with both ids 0 leaves the pending data in place; any other pair drops it.
        if(sid!=0L||ssid!=0L){
            Logger.info(logTag, "onChannelStateChange sid: $sid ssid: $ssid")
            pendingData=null
        }
    }


    override fun onCreate() {
        Logger.debug(logTag, "onCreate " + this@NextBundleDataProcessor)
        ChannelStateManager.addChannelStateListener(this)
    }

    override fun onDestroy() {
        Logger.debug(logTag, "onDestroy " + this@NextBundleDataProcessor)
        ChannelStateManager.removeChannelStateListener(this)
    }

    override fun process(newLayoutConfig: LayoutConfig?, diffOldLayoutConfig: LayoutConfig?): LayoutConfig? {
        Logger.debug(logTag, "process " + this@NextBundleDataProcessor)
        // With no pending data, or when isBundleFlagAbsent is false, the incoming config is
        // returned as is.
        pendingData?.run {
            if (isBundleFlagAbsent()) {
                if (newLayoutConfig == null) {
                    Logger.info(logTag, "newLayoutConfig is null layoutConfig is used")
                    return getCurrentLayoutConfig()
                } else if (isChannelChanged()) {
                    //THEN newLayoutConfig will be ignored
                    Logger.info(logTag, "nextBundle is diff channel layoutConfig is used")
                    return getCurrentLayoutConfig()
                } else {
                    // Same channel and a non-null config: the pending data is dropped, so later
                    // calls pass configs straight through.
                    pendingData = null
                }
            }
        }
        return newLayoutConfig
    }
}
