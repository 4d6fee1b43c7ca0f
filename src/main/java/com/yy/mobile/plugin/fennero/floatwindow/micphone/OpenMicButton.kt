/*
 * Represents the microphone-open state of the float window mic button. It shows the open-mic icon.
 * A click asks the shared MicrophoneButton to close the mic and reports swth_ste "0", which is the
 * reverse of the closed state.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import statistic.StatisticService

import android.view.View
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.micphone.MicOpenState as ToggleMicButton
import com.yy.mobile.util.log.Logger

class OpenMicButton(
    private val microphoneButton: MicrophoneButton,
    micBtn: ImageView,
    factory: MicButtonStateFactory
) : ToggleMicButton<ImageView>(micBtn, factory) {

    init {
        getButton().visibility = View.VISIBLE
        getButton().setImageResource(R.drawable.ic_float_mic_open)
    }

    override fun onClick(view: View) {
        LogInjectManager.info("Inject_ButtonOpenState", "onClick", view)
        Logger.info("MicrophoneButton", "click close mic")
        microphoneButton.closeMic()
        // The event ID matches the one in the closed-state button, and only swth_ste tells the two
        // toggle directions apart.
        DartsApi.getDartsNullable(StatisticService::class.java)?.sendEventStatistic("60139679", "n2212", mapOf("swth_ste" to "0"))
    }
}
