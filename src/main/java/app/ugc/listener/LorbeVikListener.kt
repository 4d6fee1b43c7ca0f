/*
 * Callback receiving the new open state through onFloatSwitchChanged.
 */
package app.ugc.listener

interface LorbeVikListener {
    fun onFloatSwitchChanged(isOpen: Boolean)
}
