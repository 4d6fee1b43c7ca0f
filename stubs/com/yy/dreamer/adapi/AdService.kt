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

    fun native(): Any?

    fun config(): Config?
}
