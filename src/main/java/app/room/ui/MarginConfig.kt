/*
 * Holds one process-wide mutable right margin, starting at 86.
 */
package app.room.ui

object MarginConfig {

    var rightMargin = 86

    fun setRightMarginDirect(rightDp: Int) {
        this.rightMargin = rightDp
    }
}
