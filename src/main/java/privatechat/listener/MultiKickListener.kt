/*
 * Callback carrying a reason string for a multi-kick notification.
 */
package privatechat.listener

interface MultiKickListener : ChatEventCallback {
    fun onMultiKickNotify(reason: String)
}
