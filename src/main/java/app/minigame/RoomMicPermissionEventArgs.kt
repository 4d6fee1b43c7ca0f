/*
 * Immutable state code and optional message, with helpers that decide whether the mic may open and
 * which text to show.
 */
package app.minigame

import com.baidu.yy.mobile.pandora.base.LogInjectManager

data class RoomMicPermissionEventArgs(
    val state: Int,
    val message: String?
) {

    fun canOpenMic(): Boolean {
        LogInjectManager.info(
            "Inject_RoomMicPermissionEventArgs",
            arrayOf<Any?>("canOpenMic")
        )
        // Only state 0 allows opening; any other code returns false.
        return state == 0
    }

    fun showMessage(placeholder: String): String {
        LogInjectManager.info(
            "Inject_RoomMicPermissionEventArgs",
            arrayOf<Any?>("showMessage", placeholder)
        )
        // A null or empty message falls back to the placeholder, so "" with "x" returns "x".
        return if (message.isNullOrEmpty()) placeholder else message
    }
}
