/*
 * Declares a paired create and destroy callback contract for components.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

interface ComponentLifecycle {
    fun onCreate()

    fun onDestroy()
}
