/*
 * Matches a broadcast against a running gift effect and builds its style key from the streaming
 * mode and remote background.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import java.security.MessageDigest

object TorlaTecIdentity {
    fun matches(
        info: StreamBroadInfoBean?,
        runningLevel: Int,
        sendUid: Long,
        receiveUid: Long,
        count: Int,
        propsId: Int,
        level: Int,
        isHonorStreaming: Boolean,
        remoteBackground: RemoteTorlaTecBackground? = null
    ): Boolean {
        // A null info never matches; backgrounds compare by URL only, so two missing backgrounds
        // match and their levels are ignored.
        return info != null &&
            info.senderuid == sendUid &&
            info.recveruid == receiveUid &&
            runningLevel == level &&
            info.count == count &&
            info.propsId == propsId &&
            info.isHonorStreaming == isHonorStreaming &&
            info.remoteBackground?.appBackgroundUrl == remoteBackground?.appBackgroundUrl
    }

    fun styleLabel(isHonorStreaming: Boolean): String {
        return if (isHonorStreaming) "HONOR" else "NORMAL"
    }

    /** Style label, followed by the SHA-256 hex of the remote background URL when one is set. */
    fun styleKey(
        isHonorStreaming: Boolean,
        remoteBackground: RemoteTorlaTecBackground?
    ): String {
        val baseStyle = styleLabel(isHonorStreaming)
        // Without a remote background the key is just the label, e.g. "NORMAL".
        val appBackgroundUrl = remoteBackground?.appBackgroundUrl ?: return baseStyle
        // Masking gives 0..255 per byte, two hex digits each, so the key gets 64 hex characters
        // after "REMOTE:".
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(appBackgroundUrl.toByteArray(Charsets.UTF_8))
            .joinToString(separator = "") { byte -> "%02x".format(byte.toInt() and 0xFF) }
        return "$baseStyle:REMOTE:$digest"
    }
}
