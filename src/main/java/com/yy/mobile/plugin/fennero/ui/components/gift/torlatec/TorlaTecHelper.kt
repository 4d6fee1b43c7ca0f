/*
 * Checks whether a stream broadcast record matches a given gift hit, and labels the stream kind by
 * its honor flag.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

object TorlaTecHelper {

    fun matchesStreamInfo(
        streamInfo: StreamBroadInfoBean?,
        level: Int,
        uid: Long,
        targetUid: Long,
        hitCount: Int,
        propsId: Int,
        multiplier: Int,
        isHonorStreaming: Boolean,
    ): Boolean {
        // A null record yields false; level is compared with multiplier, not with any field of the
        // record.
        return streamInfo?.let { info ->
            info.senderuid == uid
                    && info.recveruid == targetUid
                    && level == multiplier
                    && info.count == hitCount
                    && info.propsId == propsId
                    && info.isHonorStreaming == isHonorStreaming
        } ?: false
    }

    fun getStreamTypeName(isHonorStreaming: Boolean): String {
        return if (isHonorStreaming) "HONOR" else "NORMAL"
    }
}
