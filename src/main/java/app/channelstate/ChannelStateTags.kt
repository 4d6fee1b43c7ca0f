/*
 * Log tag used by ChannelStateManager's Logger calls in this package.
 */
package app.channelstate

internal const val TAG = "ChannelStateListenerX"
