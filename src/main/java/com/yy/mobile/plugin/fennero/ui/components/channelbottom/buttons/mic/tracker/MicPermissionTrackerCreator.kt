/*
 * Factory contract that builds a MicPermissionTracker reporting power changes to the given
 * PowerStateObserver.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver

interface MicPermissionTrackerCreator {
    fun create(listener: PowerStateObserver): MicPermissionTracker
}
