/*
 * Builds mic button states: each method wraps the given OpenCloseMicButton in a close, hide or
 * open state and hands this factory to it.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicState

class MicButtonStateFactory : MicButtonFactory<OpenCloseMicButton> {

    override fun createCloseButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return MicButtonCloseState(button, factory = this)
    }

    /**
     * A no-power request yields the hide state, not a closed one.
     */
    override fun createNoPowerButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return MicButtonHideState(button, factory = this)
    }

    override fun createOpenButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return MicButtonOpenState(button, factory = this)
    }
}
