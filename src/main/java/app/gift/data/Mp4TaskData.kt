/*
 * Mp4 playback payload that pairs a resource with a layer size type and an optional companion
 * action, and derives a layer offset from that type.
 */
package app.gift.data

import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp

open class Mp4TaskData(
    var resource: Mp4Resource,
    var layerSizeType: Int = 4,
    val companionAction: CompanionAction? = null
) : Payload {
    // only layer size type 3 is shifted, by 56dp
    val layerDelay: Int
        get() {
            var d = 0
            // The offset is recomputed on each read. Type 3 gives 56.dp truncated by toInt(), and
            // any other type, including the default 4, gives 0.
            d = when (layerSizeType) {
                3 -> 56.dp.toInt()
                else -> {
                    0
                }
            }
            return d
        }

    /**
     * This always returns zero, whatever the layer size type.
     */
    val baseOffset: Int
        get() {
            return 0
        }


    override fun toString(): String {
        return "Mp4TaskData(resource=$resource, layerSizeType=$layerSizeType)"
    }
}
