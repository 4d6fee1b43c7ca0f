/*
 * Hidden state for the mic button: building it sets the button to GONE, and a click only logs a
 * warning and does nothing else.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.view.View
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicHideState
import com.yy.mobile.util.log.Logger

class MicButtonHideState(
    micBtn: OpenCloseMicButton,
    factory: MicButtonFactory<OpenCloseMicButton>,
) : MicHideState<OpenCloseMicButton>(micBtn, factory) {

    init {
        // GONE also removes the button from layout, so it takes no space in the bottom bar.
        getButton().visibility = View.GONE
    }

    override fun onClick(view: View) {
        Logger.warn(MICTAG, "MicButtonHideState onClick: button is hidden")
    }
}
