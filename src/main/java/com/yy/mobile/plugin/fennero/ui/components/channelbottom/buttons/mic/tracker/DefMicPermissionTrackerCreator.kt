/*
 * Default MicPermissionTrackerCreator: logs each create call with its listener, then returns a new
 * MicPermissionTrackerImpl that reports power changes to that listener.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver

internal class DefMicPermissionTrackerCreator : MicPermissionTrackerCreator {
    override fun create(listener: PowerStateObserver): MicPermissionTracker {
        LogInjectManager.info("Inject_DefMicPermissionTrackerCreator", arrayOf<Any?>("create", listener))

        return MicPermissionTrackerImpl(listener)
    }
}
