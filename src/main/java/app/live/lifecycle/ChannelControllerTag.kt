/*
 * Holds the log tag that every ChannelLifecycleController Logger call uses.
 */
package app.live.lifecycle

object ChannelControllerTag {
    const val TAG = "ChannelLifecycleController"
}
