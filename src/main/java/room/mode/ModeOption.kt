/*
 * Read-only contract for a selectable mode entry: ids, name, icon and selection state.
 */
package room.mode

interface ModeOption {
    fun isItemSelected(): Boolean
    fun getId(): Int
    fun getModeId(): Int
    fun getName(): String
    fun getIcon(): String
    fun getSelected(): Boolean
}
