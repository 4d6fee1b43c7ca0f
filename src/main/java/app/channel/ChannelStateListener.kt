package app.channel

/**
 * 频道状态监听
 */
interface ChannelStateListener {

    /**
     * 当所在频道状态变化时
     */
    fun onChannelStateChange(sid: Long, ssid: Long)
}
