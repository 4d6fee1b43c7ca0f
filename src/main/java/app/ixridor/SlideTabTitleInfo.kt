package app.ixridor

/**
 * Pairs a fixed numeric id with a title that can be changed.
 */
data class SlideTabTitleInfo(
    val id: Int,
    var title: String
)
