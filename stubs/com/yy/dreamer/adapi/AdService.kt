// Stand-in for the host app's ad service (com.yy.dreamer.adapi.AdService), handed in by the host through the
// dependency registry; ads are not rebuilt, so without the host there are none.
package com.yy.dreamer.adapi

import com.yy.dreamer.adapi.model.AdRoomContext
import com.yy.dreamer.adapi.model.AdSlot
import com.yy.dreamer.adapi.model.AdSlotConfig

interface AdService {
    /** The ads' configuration. */
    interface Config {
        fun slotConfig(slot: AdSlot): AdSlotConfig?

        fun canShowByFreq(slot: AdSlot): Boolean

        fun ensureSlotConfig(slot: AdSlot, roomContext: AdRoomContext, onResult: (Boolean) -> Unit)
    }

    fun native(): NativeAdService?

    fun config(): Config?
}

/** The host's native ads: fetched ahead for a slot, then taken (waiting up to a limit for one in flight). */
interface NativeAdService {
    fun preload(slot: AdSlot, roomContext: AdRoomContext)

    /** Hands the slot's ad, or null when none came within timeoutMs, to onResult (on any thread). */
    fun pollOrWait(slot: AdSlot, timeoutMs: Long, roomContext: AdRoomContext, onResult: (NativeAdData?) -> Unit)
}
