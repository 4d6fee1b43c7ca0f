package directlive

/**
 * Reports that a live room was shown or slid to: its anchor and its channel.
 */
interface LiveEventSender {
    fun sendOnLiveShowOrSlideEvent(uid: String, sid: String)
}
