/*
 * A microphone button state whose view is hidden as soon as it is built and whose click only logs
 * a warning.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.view.View
import android.widget.ImageView

import com.yy.mobile.plugin.fennero.ui.micphone.MicStateButton
import com.yy.mobile.util.log.Logger

class NoPowerButton(
    micBtn: ImageView,
    factory: MicButtonViewFactory
) : MicStateButton<ImageView>(
    micBtn,
    factory
) {
    init {
        // GONE, not INVISIBLE, so the hidden button also takes no layout space.
        view.visibility = View.GONE
    }

    override fun onClick(view: View) {
        Logger.warn("MicrophoneButton", "how did you do it?")
    }
}
