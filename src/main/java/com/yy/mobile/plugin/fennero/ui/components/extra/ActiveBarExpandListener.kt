/*
 * Callback for expand or collapse changes; the default does nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

interface ActiveBarExpandListener {

    fun onActiveBarExpand(isExpand: Boolean) {}
}
