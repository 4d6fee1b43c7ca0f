/*
 * State for a button without mic permission. Open and close events are logged and return this
 * instance, so the mic state cannot change until permission returns. When onPermissionChanged
 * receives true it builds the factory's closed state rather than the open one, so the mic starts
 * closed after permission is regained.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class MicNoPowerState<Button>(
    button: Button,
    factory: MicButtonFactory<Button>,
) : MicState<Button>(button, factory) {

    override fun onMicOpen(): MicState<Button> {
        LogInjectManager.info("Inject_MicNoPowerState", arrayOf("onMicOpen"))
        Logger.debug("MicState", "MicButtonNoPowerState onMicOpen")
        return this
    }

    override fun onMicClosed(): MicState<Button> {
        LogInjectManager.info("Inject_MicNoPowerState", arrayOf("onMicClosed"))
        Logger.debug("MicState", "MicButtonNoPowerState onMicClosed")
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicState<Button> {
        LogInjectManager.info("Inject_MicNoPowerState", arrayOf("onPermissionChanged", hasPower))
        Logger.debug("MicState", "MicButtonNoPowerState onPermissionChanged hasPower:$hasPower")
        if (hasPower) {
            return getFactory().createCloseButton(getButton())
        }
        return this
    }
}
