package playback

/**
 * The channel's activity pendants service: listeners registered under a key are handed the
 * pendants of the channel asked for with requestActiveData, and each change and payload after.
 */
interface VideoPlayStatusEvent {
    fun addChannelActiveDataListener(listener: FirstFrameEvent, key: Int)

    fun removeChannelActiveDataListener(key: Int)

    fun requestActiveData(topSid: Long, subSid: Long)
}
