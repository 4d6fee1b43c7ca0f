package app.channel

/**
 * Log TAG
 */
private const val TAG = "ChannelStateListenerX"
