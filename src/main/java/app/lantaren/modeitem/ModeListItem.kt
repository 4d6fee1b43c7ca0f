package app.lantaren.modeitem

interface ModeListItem {
    /**
     * Separate from selected; the interface does not tie the two together.
     */
    fun isItemSelected(): Boolean
    val modeId: Int
    val id: Int
    val name: String
    val selected: Boolean
    val icon: String
}
