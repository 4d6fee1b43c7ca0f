/*
 * Two callbacks marking the start and end of a fly, both main-thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import androidx.annotation.MainThread

interface FlyListener {
    @MainThread fun onFlyStart()

    @MainThread
    fun onFlyEnd()
}
