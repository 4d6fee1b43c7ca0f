/*
 * Disabled-mic state: open and close events are ignored and return this same instance. Only
 * onPermissionChanged with hasPower true leaves it, switching to the factory's closed state for
 * the same button, while false keeps it.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class MicDisableState<Button>(
    button: Button,
    factory: MicButtonFactory<Button>,
) : MicState<Button>(button, factory) {

    override fun onMicOpen(): MicState<Button> {
        LogInjectManager.info("Inject_MicDisableState", arrayOf("onMicOpen"))
        return this
    }

    override fun onMicClosed(): MicState<Button> {
        LogInjectManager.info("Inject_MicDisableState", arrayOf("onMicClosed"))
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicState<Button> {
        LogInjectManager.info("Inject_MicDisableState", arrayOf("onPermissionChanged", hasPower))
        Logger.debug("MicState", "MicDisableState onPermissionChanged hasPower:$hasPower")
        if (hasPower) {
            return getFactory().createCloseButton(getButton())
        }
        return this
    }
}
