package quadelio

/** What the gift panel (QuadeLio) is opened with: the tab, the receiver and the gift to pick. */
data class QuadeLioArgs(
    val commonTabId: Int = 0,
    val targetUid: Long = 0L,
    val gift: Int = 0
)
