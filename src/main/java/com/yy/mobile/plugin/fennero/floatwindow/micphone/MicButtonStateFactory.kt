package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicState as MicButtonState

/**
 * Builds the three mic button states. The open and close states get microphoneButton to act on,
 * and the NoPower state takes none.
 */
class MicButtonStateFactory(private val microphoneButton: MicrophoneButton) : MicButtonFactory {

    fun createOpenButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createOpenButton", button)
        return OpenMicButton(microphoneButton, button, this)
    }

    fun createCloseButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createCloseButton", button)
        return CloseMicButton(microphoneButton, button, this)
    }

    fun createNoPowerButton(button: ImageView): MicButtonState<ImageView> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createNoPowerButton", button)
        return NoPowerMicButton(button, this)
    }

    /**
     * The untyped MicButtonFactory overrides cast to ImageView and hand off to the typed
     * overloads. Passing any other type throws ClassCastException.
     */
    override fun createOpenButton(button: Any): MicButtonState<*> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createOpenButton", button)
        return createOpenButton(button as ImageView)
    }

    override fun createCloseButton(button: Any): MicButtonState<*> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createCloseButton", button)
        return createCloseButton(button as ImageView)
    }

    override fun createNoPowerButton(button: Any): MicButtonState<*> {
        LogInjectManager.info("Inject_MicrophoneStateFactory", "createNoPowerButton", button)
        return createNoPowerButton(button as ImageView)
    }
}
