/*
 * Adds a layout-finished callback to the pendant lifecycle callbacks.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

interface LayoutListener: PendantLifecycleListener {
    fun onLayoutFinished()
}
