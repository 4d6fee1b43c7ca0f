package online

/** The online numbers of the channel's sub-channels, by sub-channel id. */
class OnlineNumberEvent(private val numbers: Map<Long, Int>) {
    fun onlineNumMap(): Map<Long, Int> = numbers
}
