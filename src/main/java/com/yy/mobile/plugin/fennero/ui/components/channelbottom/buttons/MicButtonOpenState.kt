/*
 * Open-microphone state. Creating it shows the button with the open-mic icon. A click closes the
 * mic through a controller found via the service locator, shows a tip toast, refreshes the
 * tracker's state and reports the click.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.view.View
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicOpenState
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import ServiceLocator2.ServiceLocator

class MicButtonOpenState(
    micBtn: OpenCloseMicButton,
    factory: MicButtonFactory<OpenCloseMicButton>,
) : MicOpenState<OpenCloseMicButton>(micBtn, factory) {

    init {
        getButton().visibility = View.VISIBLE
        getButton().buttonImageView.visibility = View.VISIBLE
        getButton().buttonImageView.setImageResource(R.drawable.ic_btbar_mic_open)
    }

    override fun onClick(view: View) {
        Logger.info(MICTAG, "MicButtonOpenState onClick")
        // If no MicControllerFactory is registered, controller is null and closeMic is skipped,
        // but the toast, state refresh and report below still run.
        val controller = ServiceLocator.getService(MicControllerFactory::class.java)?.create()
        //关麦
        controller?.closeMic()
        ToastUtil.show(R.string.channel_voice_close_mic_tips, 0)

        getButton().notifyOpenStateChanged()
        // The argument is the state after this click, and 0 is what the close path passes.
        getButton().reportClickEvent(0)
    }
}
