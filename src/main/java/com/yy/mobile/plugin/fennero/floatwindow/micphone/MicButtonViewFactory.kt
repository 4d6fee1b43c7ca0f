/*
 * Creates the microphone button states for an ImageView, handing itself to each new state as its
 * factory. The open and close states also receive the shared MicrophoneButton actor; the no-power
 * state gets only the view.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.widget.ImageView

import com.yy.mobile.plugin.fennero.ui.micphone.MicButton
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory

/**
 * The actor is held for the factory's lifetime and shared by every open and close state it
 * creates.
 */
class MicButtonViewFactory(private val actor: MicrophoneButton) : MicButtonFactory<ImageView> {

    override fun createNoPowerButton(button: ImageView): MicButton<ImageView> {
        return NoPowerButton(button, this)
    }

    override fun createOpenButton(button: ImageView): MicButton<ImageView> {
        return CloseMicButton(actor, button, this)
    }

    override fun createCloseButton(button: ImageView): MicButton<ImageView> {
        return OpenMicButton(actor, button, this)
    }
}
