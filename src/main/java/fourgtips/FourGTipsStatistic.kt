package fourgtips

/**
 * Reports the mobile-network play icon of a mic card: shown and clicked, with the anchor's and the
 * stream's uid.
 */
interface FourGTipsStatistic {
    fun sendPlayIconShowingEvent(anchorUid: String, streamUid: String)

    fun sendPlayIconClickEvent(anchorUid: String, streamUid: String)
}
