/*
 * Wraps a possibly null Bundle and reads its layout config and channel ids once, on first use,
 * through lazy properties. isChannelChanged compares those cached ids with the channel
 * ChannelStateManager reports at call time, and isBundleFlagAbsent reports whether the bundle
 * lacks the incomplete-channel flag.
 */
package com.duowan.mobile.dispatcher.schedule

import android.os.Bundle
import app.channelstate.ChannelStateManager
import com.duowan.mobile.dispatcher.channelSid
import com.duowan.mobile.dispatcher.channelSsid
import com.duowan.mobile.dispatcher.layoutConfig
import com.duowan.mobile.dispatcher.isChannelIncomplete
import com.duowan.mobile.dispatcher.model.LayoutConfig

/**
 * 游戏数据处理过程中可能用到的原始数据
 */
internal class GameTypeData(private val bundle: Bundle?) {

    private val lazyLayoutConfig by lazy {
        bundle?.layoutConfig
    }

    private val lazySid by lazy {
        // A null bundle gives 0L here, so for a null bundle any nonzero current top sid counts as
        // changed.
        bundle?.channelSid ?: 0L
    }

    private val lazySsid by lazy {
        bundle?.channelSsid ?: 0L
    }

    /**
     * 根据频道数据来判断是否老频道
     */
    fun isChannelChanged(): Boolean {
        return ChannelStateManager.getTopSid() != lazySid || ChannelStateManager.getSubSid() != lazySsid
    }

    /**
     * bundle数据源是否完整
     */
    fun isBundleFlagAbsent(): Boolean {
        // True for a null bundle as well as when isChannelIncomplete returns false.
        return !(bundle?.isChannelIncomplete() ?: false)
    }

    fun getCurrentLayoutConfig() = lazyLayoutConfig
}
