package adslot

import com.yy.dreamer.adapi.model.AdSlot

/**
 * The ad slots a room shows, by position.
 */
object AdSlotSource {
    object Defaults {
        @JvmStatic
        fun slot3(): AdSlot = AdSlot("3")

        @JvmStatic
        fun slot4(): AdSlot = AdSlot("4")

        @JvmStatic
        fun slot5(): AdSlot = AdSlot("5")
    }
}
