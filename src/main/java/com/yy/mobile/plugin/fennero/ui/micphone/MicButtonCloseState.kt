/*
 * Closed-mic state of the button state machine, where each callback returns the state to use next.
 * Opening the mic moves to the factory's open state and losing permission moves to its no-power
 * state. A repeated close, or a permission change with hasPower true, keeps this same instance.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class MicButtonCloseState<Button>(
    button: Button,
    factory: MicButtonFactory<Button>,
) : MicState<Button>(button, factory) {

    override fun onMicOpen(): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState", arrayOf("onMicOpen"))
        Logger.debug("MicState", "MicButtonCloseState onMicOpen")
        // The result is a new state built around the same button, so the caller has to replace its
        // stored state with it.
        return getFactory().createOpenButton(getButton())
    }

    override fun onMicClosed(): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState", arrayOf("onMicClosed"))
        Logger.debug("MicState", "MicButtonCloseState onMicClosed")
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState", arrayOf("onPermissionChanged", hasPower))
        Logger.debug("MicState", "MicButtonCloseState onPermissionChanged hasPower:$hasPower")
        if (!hasPower) {
            return getFactory().createNoPowerButton(getButton())
        }
        return this
    }
}
