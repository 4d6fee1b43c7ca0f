/*
 * Receives the PowerStateItem whose power state changed, on the UI thread.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import androidx.annotation.UiThread

interface PowerStateObserver {

    @UiThread
    fun onUpdatePowerBy(element: PowerStateItem)
}
