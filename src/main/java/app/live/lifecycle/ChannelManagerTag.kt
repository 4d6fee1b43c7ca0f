/*
 * Holds the log tag that every ChannelLifecycleManager Logger call uses.
 */
package app.live.lifecycle

object ChannelManagerTag {
    const val TAG = "ChannelLifecycleManager"
}
