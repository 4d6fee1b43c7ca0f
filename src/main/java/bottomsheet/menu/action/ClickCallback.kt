/*
 * Lets a menu action report that its click handling finished, with a close flag.
 */
package bottomsheet.menu.action

interface ClickCallback {
    fun onClickFinished(close: Boolean)
}
