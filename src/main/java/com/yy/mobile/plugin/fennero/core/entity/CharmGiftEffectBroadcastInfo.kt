/*
 * Immutable record of a gift-effect broadcast to one target uid, with its mp4 URL, prop id and
 * sequence string.
 */
package com.yy.mobile.plugin.fennero.core.entity

data class CharmGiftEffectBroadcastInfo(
    val targetUid: Long,
    val mp4Url: String,
    val propId: Int,
    /**
     * seq Id
     */
    val seq: String,
) {
    override fun toString(): String {
        return "CharmGiftEffectBroadcastInfo(targetUid=$targetUid, mp4Url='$mp4Url', propId=$propId, seq='$seq')"
    }
}
