/*
 * Mic-permission tracker contract: lifecycle calls, a power query, and EventCompat event binding.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import com.yy.android.sniper.api.event.EventCompat

interface MicPermissionTracker : EventCompat {
    fun onCreate()
    fun onDestroy()
    fun hasPower(): Boolean
}
