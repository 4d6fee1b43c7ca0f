/*
 * Builds the three mic button states (open, closed, no-power) for an ImageView. Each state gets
 * this factory, so it can create the other states when the mic state changes. The open and closed
 * states also get the shared MicrophoneButton, which their clicks control.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicState as MicButtonState

class MicButtonStateFactory(private val microphoneButton: MicrophoneButton) : MicButtonFactory<ImageView> {

    override fun createOpenButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createOpenButton", button)
        return OpenMicButton(microphoneButton, button, this)
    }

    override fun createCloseButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createCloseButton", button)
        return CloseMicButton(microphoneButton, button, this)
    }

    /**
     * The no-power state does not control the microphone, so it gets no MicrophoneButton.
     */
    override fun createNoPowerButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createNoPowerButton", button)
        return NoPowerMicButton(button, this)
    }
}
