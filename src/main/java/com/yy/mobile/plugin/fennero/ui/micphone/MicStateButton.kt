/*
 * Acts as the no-permission state: mic open and close events are ignored, and only regaining
 * permission moves on, to the closed state built by the factory.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.yy.mobile.util.log.Logger

/**
 *        desc:无权限状态下的处理
 *
 */
abstract class MicStateButton<Button>(micBtn: Button, factory: MicButtonFactory<Button>) : MicButton<Button>(micBtn, factory) {
    override fun onMicClosed(): MicButton<Button> {
        Logger.info("MicState", "MicButtonNoPowerState onMicClosed")
        return this
    }

    override fun onMicOpen(): MicButton<Button> {
        Logger.info("MicState", "MicButtonNoPowerState onMicOpen")
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicButton<Button> {
        Logger.info("MicState", "MicButtonNoPowerState onPermissionChanged hasPower:$hasPower")
        if (hasPower) {
            // Regained permission leads to the closed state, so an open event is still needed
            // before the open state.
            return factory.createCloseButton(micButton)
        }
        return this
    }


}
