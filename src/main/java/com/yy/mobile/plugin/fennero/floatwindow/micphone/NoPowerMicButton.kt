/*
 * Represents the state where the user may not use the mic. The button is hidden, and a click only
 * logs a warning.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.view.View
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.micphone.MicNoPowerState as BaseMicButton
import com.yy.mobile.util.log.Logger

class NoPowerMicButton(
    micBtn: ImageView,
    factory: MicButtonStateFactory
) : BaseMicButton<ImageView>(micBtn, factory) {

    init {
        getButton().visibility = View.GONE
    }

    /**
     * The button is GONE in this state, so this handler only logs a warning if it is reached.
     */
    override fun onClick(view: View) {
        LogInjectManager.info("Inject_ButtonNoPowerState", "onClick", view)
        Logger.warn("MicrophoneButton", "how did you do it?")
    }
}
