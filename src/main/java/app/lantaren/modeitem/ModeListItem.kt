package app.lantaren.modeitem

interface ModeListItem {
    /**
     * Separate from getSelected; the interface does not tie the two together.
     */
    fun isItemSelected(): Boolean
    fun getModeId(): Int
    fun getId(): Int
    fun getName(): String
    fun getSelected(): Boolean
    fun getIcon(): String
}
