/*
 * Declares create and destroy hooks that an implementing component must provide.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

interface WelnoNiaLifecycle {
    fun onCreate()
    fun onDestroy()
}
