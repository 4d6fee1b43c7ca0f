/*
 * Closed-microphone state of the bottom-bar mic button. Creating it shows the button and its image
 * with the closed-mic icon. A click hands off to the button's openMic.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.view.View
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicCloseState
import com.yy.mobile.util.log.Logger

class MicButtonCloseState(
    micBtn: OpenCloseMicButton,
    factory: MicButtonFactory<OpenCloseMicButton>
) : MicCloseState<OpenCloseMicButton>(
    micBtn,
    factory
) {

    init {
        Logger.info(MICTAG, "MicButtonCloseState init start")
        getButton().visibility = View.VISIBLE
        getButton().buttonImageView.visibility = View.VISIBLE
        getButton().buttonImageView.setImageResource(R.drawable.ic_btbar_mic_close)
        Logger.info(MICTAG, "MicButtonCloseState init end")
    }

    override fun onClick(view: View) {
        Logger.info(MICTAG, "MicButtonCloseState onClick")
        // The request runs asynchronously on the button's coroutine scope. Nothing is opened when
        // the button's context is not an Activity.
        getButton().openMic()
    }
}
