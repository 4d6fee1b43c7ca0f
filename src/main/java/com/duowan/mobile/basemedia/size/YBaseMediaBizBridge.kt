/*
 * Holds one process-wide BaseMediaChannelInfoManager. Other code registers it through
 * setChannelInfoManager and reads it back through getChannelInfoManager on the shared instance.
 */
package com.duowan.mobile.basemedia.size

import com.yy.mobile.util.log.Logger

class YBaseMediaBizBridge {
    companion object {
        private const val TAG = "YBaseMediaBizBridge"

        /**
         * SYNCHRONIZED lazy makes concurrent first calls to getInstance create only one bridge.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { YBaseMediaBizBridge() }

        fun getInstance(): YBaseMediaBizBridge = lazyInstance.value
    }

    /**
     * Stays null until set, so callers of getChannelInfoManager must handle null. A later set
     * replaces the earlier manager.
     */
    private var channelInfoManager: BaseMediaChannelInfoManager? = null

    fun getChannelInfoManager(): BaseMediaChannelInfoManager? = channelInfoManager

    fun setChannelInfoManager(channelInfoManager: BaseMediaChannelInfoManager) {
        Logger.info(TAG, "IBaseMediaChannelInfoManager called, delegate = $channelInfoManager")
        this.channelInfoManager = channelInfoManager
    }
}
