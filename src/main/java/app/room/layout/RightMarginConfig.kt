/*
 * Holds a process-wide mutable right margin, which stays 86 until updateRightMargin replaces it.
 */
package app.room.layout

object RightMarginConfig {
    /**
     * 默认右侧边距，可在运行时更新。
     */
    var rightMargin: Int = 86

    fun updateRightMargin(rightMargin: Int) {
        this.rightMargin = rightMargin
    }
}
