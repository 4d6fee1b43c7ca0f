/*
 * Mutable holder for a queued gift effect, where every field defaults to zero or null.
 */
package app.gift.data

data class GiftEffectiveQueueData(
    var giftId: Int = 0,
    var receiverUid: Long = 0,
    var svgaUrl: String? = null,
    var validTime: Long = 0,
    var target: IntArray? = null
)
