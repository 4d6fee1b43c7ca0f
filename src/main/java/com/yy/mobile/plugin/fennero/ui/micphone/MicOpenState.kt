/*
 * Open-mic state. A close event moves to the factory's closed state and losing permission moves to
 * its no-power state, each a new state for the same button. A repeated open, or a permission
 * change with hasPower true, returns this instance.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class MicOpenState<Button>(
    button: Button,
    factory: MicButtonFactory<Button>,
) : MicState<Button>(button, factory) {

    override fun onMicOpen(): MicState<Button> {
        LogInjectManager.info("Inject_MicOpenState", arrayOf("onMicOpen"))
        Logger.debug("MicState", "MicOpenState onMicOpen")
        return this
    }

    override fun onMicClosed(): MicState<Button> {
        LogInjectManager.info("Inject_MicOpenState", arrayOf("onMicClosed"))
        Logger.debug("MicState", "MicOpenState onMicClosed")
        return getFactory().createCloseButton(getButton())
    }

    override fun onPermissionChanged(hasPower: Boolean): MicState<Button> {
        LogInjectManager.info("Inject_MicOpenState", arrayOf("onPermissionChanged", hasPower))
        Logger.debug("MicState", "MicOpenState onPermissionChanged hasPower:$hasPower")
        // Losing permission goes straight to no-power without passing through the closed state.
        if (!hasPower) {
            return getFactory().createNoPowerButton(getButton())
        }
        return this
    }
}
